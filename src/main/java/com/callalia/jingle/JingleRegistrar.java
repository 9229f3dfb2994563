/*
 * Registers Jingle support once per process: a parser for jingle IQ elements, plus a listener that
 * advertises the feature on connections created afterwards.
 */
package com.callalia.jingle;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQProvider;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.provider.ProviderManager;

public class JingleRegistrar
{
  private static boolean registered = false;

  public static final synchronized void register()
  {
    if (!registered) {
      registered = true;

      ProviderManager.getInstance().addIQProvider("jingle", "urn:xmpp:jingle:1", new JingleIQProvider());

      Connection.addConnectionCreationListener(new JingleConnectionListener());
    }
  }
}
