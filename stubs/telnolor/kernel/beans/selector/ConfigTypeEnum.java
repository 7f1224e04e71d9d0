/*
 * Stand-in for the Telnolor XMPP Server core's configuration types, which are not part of this
 * project: the kinds of installation the setup can configure.
 */
package telnolor.kernel.beans.selector;

public enum ConfigTypeEnum {
	DefaultMode,
	SessionManagerMode,
	ConnectionManagersMode,
	ComponentMode
}
