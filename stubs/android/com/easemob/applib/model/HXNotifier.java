/*
 * Stand-in for the Easemob demo's new-message notifier (cannot be had). The in-memory chat
 * posts no notifications, so there is nothing to clear.
 */
package com.easemob.applib.model;

public class HXNotifier {
	/** Clears the new-message notification. */
	public void reset() {
	}
}
