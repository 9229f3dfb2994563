package com.callalia.jingle;

import org.jivesoftware.smack.Connection;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.Reason;

/**
 * A Jingle session with one peer over an XMPP connection.
 */
public class JingleSession
{
  Connection connection;
  String myJid;
  String peerJid;
  String sessionId;

  public JingleSession(Connection connection, String myJid, String peerJid, String sessionId)
  {
    this.connection = connection;
    this.myJid = myJid;
    this.peerJid = peerJid;
    this.sessionId = sessionId;
  }

  /**
   * Sends the session-terminate off the calling thread.
   */
  public void terminate(Reason reason)
  {
    // Each call starts its own thread, so terminate returns at once, and calling it twice starts
    // two tasks.
    new Thread(new SessionTerminateTask(this, reason)).start();
  }
}
