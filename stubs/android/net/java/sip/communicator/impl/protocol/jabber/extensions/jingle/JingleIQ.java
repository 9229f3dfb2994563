/* Stand-in for Jitsi's Jingle extensions for Smack 3 (cannot be had): a <jingle xmlns='urn:xmpp:jingle:1'/> IQ. */
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class JingleIQ extends IQ {
	public static final String ELEMENT_NAME = "jingle";
	public static final String NAMESPACE = "urn:xmpp:jingle:1";

	private String action;
	private String sid;
	private Reason reason;
	private String reasonText;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSID() {
		return sid;
	}

	public void setSID(String sid) {
		this.sid = sid;
	}

	public Reason getReason() {
		return reason;
	}

	public void setReason(Reason reason, String reasonText) {
		this.reason = reason;
		this.reasonText = reasonText;
	}

	/**
	 * Writes only the action, sid and reason, while Jitsi's JingleIQ also writes initiator and
	 * responder attributes and its content elements.
	 */
	@Override
	public String getChildElementXML() {
		StringBuilder xml = new StringBuilder("<").append(ELEMENT_NAME)
				.append(" xmlns='").append(NAMESPACE).append("'");
		if (action != null)
			xml.append(" action='").append(StringUtils.escapeForXML(action)).append("'");
		if (sid != null)
			xml.append(" sid='").append(StringUtils.escapeForXML(sid)).append("'");
		if (reason == null)
			return xml.append("/>").toString();
		xml.append("><reason><").append(reason).append("/>");
		if (reasonText != null)
			xml.append("<text>").append(StringUtils.escapeForXML(reasonText)).append("</text>");
		return xml.append("</reason></").append(ELEMENT_NAME).append(">").toString();
	}
}
