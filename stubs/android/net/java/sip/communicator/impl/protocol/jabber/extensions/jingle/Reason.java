/* Stand-in for Jitsi's Jingle extensions for Smack 3 (cannot be had): the reasons a Jingle session ends. */
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public enum Reason {
	ALTERNATIVE_SESSION("alternative-session"),
	BUSY("busy"),
	CANCEL("cancel"),
	CONNECTIVITY_ERROR("connectivity-error"),
	DECLINE("decline"),
	EXPIRED("expired"),
	FAILED_APPLICATION("failed-application"),
	FAILED_TRANSPORT("failed-transport"),
	GENERAL_ERROR("general-error"),
	GONE("gone"),
	INCOMPATIBLE_PARAMETERS("incompatible-parameters"),
	MEDIA_ERROR("media-error"),
	SECURITY_ERROR("security-error"),
	SUCCESS("success"),
	TIMEOUT("timeout"),
	UNSUPPORTED_APPLICATIONS("unsupported-applications"),
	UNSUPPORTED_TRANSPORTS("unsupported-transports"),
	UNDEFINED("undefined");

	private final String elementName;

	Reason(String elementName) {
		this.elementName = elementName;
	}

	/** The XML element name, e.g. "success". */
	@Override
	public String toString() {
		return elementName;
	}

	/** The reason named by an XML element, UNDEFINED for an unknown name. */
	public static Reason parseString(String elementName) {
		for (Reason reason : values()) {
			if (reason.elementName.equals(elementName))
				return reason;
		}
		// Jitsi's Reason throws IllegalArgumentException for an unknown name instead.
		return UNDEFINED;
	}
}
