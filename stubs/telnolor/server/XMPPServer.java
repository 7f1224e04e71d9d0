/*
 * Stand-in for the Telnolor XMPP Server core, which hosts this component and is not part of this
 * project: only the member that the HTTP component calls.
 */
package telnolor.server;

public final class XMPPServer {

	private XMPPServer() {
	}

	/**
	 * The version from the manifest of the jar that holds this class, or null when the classes are
	 * not loaded from a jar.
	 */
	public static String getImplementationVersion() {
		return XMPPServer.class.getPackage().getImplementationVersion();
	}
}
