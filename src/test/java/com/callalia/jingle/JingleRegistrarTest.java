/*
 * Checks that JingleRegistrar.register can be called twice without harm. After both calls the same
 * IQ provider is still mapped to the jingle element, and there is one JingleIQProvider and one
 * JingleConnectionListener. Smack's parser then turns a raw session-terminate IQ into a JingleIQ.
 */
package com.callalia.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQProvider;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.Reason;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Collection;

/** Jingle registration with Smack: once, however often it is asked for. */
public class JingleRegistrarTest {

	@Test
	public void registeringTwiceLeavesOneProviderAndOneListenerAndSmackReadsJingleThroughIt() throws Exception {
		JingleRegistrar.register();
		// Captured between the two calls, so assertSame proves the second call kept this instance
		// rather than replacing it.
		Object provider = ProviderManager.getInstance().getIQProvider("jingle", "urn:xmpp:jingle:1");
		JingleRegistrar.register();

		assertSame(provider, ProviderManager.getInstance().getIQProvider("jingle", "urn:xmpp:jingle:1"));
		assertEquals(1, count(ProviderManager.getInstance().getIQProviders(), JingleIQProvider.class));
		assertEquals(1, count(connectionCreationListeners(), JingleConnectionListener.class));

		// an incoming session-terminate is read by Smack through the registered provider
		XmlPullParser parser = new MXParser();
		// Namespace processing makes the parser report the jingle element's xmlns, which the
		// provider lookup by element and namespace needs.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader("<iq type='set' from='a@s/r' to='b@s/r' id='1'>"
				+ "<jingle xmlns='urn:xmpp:jingle:1' action='session-terminate' sid='s1'>"
				+ "<reason><busy/></reason></jingle></iq>"));
		// Moves from the start of the document to the iq start tag, where parseIQ begins reading.
		parser.next();
		IQ iq = PacketParserUtils.parseIQ(parser, null);
		// If the registered provider did not handle the child element, this cast fails.
		JingleIQ jingle = (JingleIQ) iq;
		assertEquals("session-terminate", jingle.getAction());
		assertEquals("s1", jingle.getSID());
		assertEquals(Reason.BUSY, jingle.getReason());
	}

	/**
	 * Matches by isInstance, so subclasses of the type are counted too.
	 */
	private static int count(Collection<?> items, Class<?> type) {
		int count = 0;
		for (Object item : items) {
			if (type.isInstance(item)) {
				count++;
			}
		}
		return count;
	}

	@SuppressWarnings("unchecked")
	private static Collection<ConnectionCreationListener> connectionCreationListeners() throws Exception {
		// Connection keeps its creation listeners behind a non-public static method, hence
		// reflection and invoke with a null target.
		Method method = Connection.class.getDeclaredMethod("getConnectionCreationListeners");
		method.setAccessible(true);
		return (Collection<ConnectionCreationListener>) method.invoke(null);
	}
}
