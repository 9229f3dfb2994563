/*
 * Makes every newly created XMPP connection advertise the Jingle namespace through service
 * discovery, checking first so the feature is added only once per connection.
 */
package com.callalia.jingle;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smackx.ServiceDiscoveryManager;

class JingleConnectionListener implements ConnectionCreationListener
{
  public synchronized void connectionCreated(org.jivesoftware.smack.Connection connection)
  {
    if (!ServiceDiscoveryManager.getInstanceFor(connection).includesFeature("urn:xmpp:jingle:1"))
    {
      ServiceDiscoveryManager.getInstanceFor(connection).addFeature("urn:xmpp:jingle:1");
    }
  }
}
