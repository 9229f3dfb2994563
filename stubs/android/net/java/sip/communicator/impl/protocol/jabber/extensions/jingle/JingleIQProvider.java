/* Stand-in for Jitsi's Jingle extensions for Smack 3 (cannot be had): reads <jingle xmlns='urn:xmpp:jingle:1'/> IQs. */
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class JingleIQProvider implements IQProvider {
	/** Reads the action, sid and reason of the jingle element the parser stands on. */
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		JingleIQ jingle = new JingleIQ();
		jingle.setAction(parser.getAttributeValue("", "action"));
		jingle.setSID(parser.getAttributeValue("", "sid"));
		Reason reason = null;
		String reasonText = null;
		boolean inReason = false;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("reason".equals(name))
					inReason = true;
				else if (inReason && "text".equals(name))
					reasonText = parser.nextText();
				else if (inReason)
					reason = Reason.parseString(name);
			} else if (event == XmlPullParser.END_TAG) {
				if ("reason".equals(parser.getName()))
					inReason = false;
				else if (parser.getDepth() == depth)
					break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		if (reason != null)
			jingle.setReason(reason, reasonText);
		return jingle;
	}
}
