/*
 * Copies the VoIP step's form into the shared VoipConfig, turning blank fields into null so that
 * getAsDsl leaves those lines or the whole block out.
 */
package telnolor.http.modules.setup.pages;

import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

/** The VoIP step: the TURN or STUN server that clients are told of; no host leaves VoIP out. */
public class VoipPage extends SetupHandler {

	public VoipPage() {
		super("/voip", "VoIP");
	}

	@Override
	public void process(Config config, Map<String, String> form) {
		Config.VoipConfig voip = config.getVoipConfig();
		// An unknown type name throws IllegalArgumentException, which SetupModule answers with
		// 400.
		voip.setType(Config.VoipConfig.Type.valueOf(form.get("type")));
		voip.setHost(blankToNull(form.get("host")));
		String port = blankToNull(form.get("port"));
		// A blank port is stored as null and left out of the DSL; a non-numeric one throws
		// NumberFormatException, a kind of IllegalArgumentException.
		voip.setPort(port == null ? null : Integer.valueOf(port));
		String transport = blankToNull(form.get("transport"));
		voip.setTransport(transport == null ? null : Config.VoipConfig.Transport.valueOf(transport));
		voip.setUsername(blankToNull(form.get("username")));
		voip.setPassword(blankToNull(form.get("password")));
	}

	private static String blankToNull(String value) {
		// Trims kept values, so " 3478 " becomes "3478".
		return value == null || value.isBlank() ? null : value.trim();
	}
}
