/* Stand-in for Jitsi's Jingle extensions for Smack 3 (cannot be had): builds Jingle IQs. */
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

import org.jivesoftware.smack.packet.IQ;

public class JinglePacketFactory {
	/** A SET IQ ending session sid from one jid to another; reasonText may be null. */
	public static JingleIQ createSessionTerminate(String from, String to, String sid, Reason reason, String reasonText) {
		JingleIQ terminate = new JingleIQ();
		terminate.setType(IQ.Type.SET);
		terminate.setFrom(from);
		terminate.setTo(to);
		terminate.setAction("session-terminate");
		terminate.setSID(sid);
		terminate.setReason(reason, reasonText);
		return terminate;
	}
}
