/*
 * Runnable that sends a Jingle session-terminate packet for a given session, from its own JID to
 * the peer with the stored reason; an IllegalStateException while sending is logged and swallowed.
 */
package com.callalia.jingle;

import com.easemob.util.EMLog;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JinglePacketFactory;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.Reason;

class SessionTerminateTask implements Runnable {
  private final Reason reason;
  final JingleSession session;

  SessionTerminateTask(JingleSession session, Reason reason) {
    this.session = session;
    this.reason = reason;
  }

  public void run() {
    try {
      session.connection.sendPacket(JinglePacketFactory.createSessionTerminate(session.myJid, session.peerJid, session.sessionId, reason, null));
    } catch (IllegalStateException e) {
      e.printStackTrace();
      EMLog.e("DefaultJingleSession", "no connection!");
    }
  }
}
