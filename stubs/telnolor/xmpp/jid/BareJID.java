/*
 * Stand-in for the Telnolor XMPP Server core's bare JID, which is not part of this project: parses
 * and prints "local@domain" addresses and compares them by value.
 */
package telnolor.xmpp.jid;

public record BareJID(String localpart, String domain) {

	private static final String FORBIDDEN_IN_LOCALPART = "\"&'/:<>@";

	/**
	 * Parses "local@domain"; throws IllegalArgumentException when either part is missing or holds a
	 * character that a JID does not allow there.
	 */
	public static BareJID parse(String jid) {
		int at = jid.indexOf('@');
		if (at < 1 || at == jid.length() - 1) {
			throw new IllegalArgumentException("Not a JID: " + jid);
		}
		String localpart = jid.substring(0, at);
		String domain = jid.substring(at + 1);
		if (localpart.chars().anyMatch(c -> Character.isWhitespace(c) || FORBIDDEN_IN_LOCALPART.indexOf(c) >= 0) ||
				domain.chars().anyMatch(c -> Character.isWhitespace(c) || c == '@' || c == '/')) {
			throw new IllegalArgumentException("Not a JID: " + jid);
		}
		return new BareJID(localpart, domain);
	}

	@Override
	public String toString() {
		return localpart + "@" + domain;
	}
}
