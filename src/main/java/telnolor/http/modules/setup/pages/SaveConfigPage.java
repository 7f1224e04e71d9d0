package telnolor.http.modules.setup.pages;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import telnolor.http.HttpServer;
import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;
import telnolor.xmpp.jid.BareJID;

/**
 * The last step: writes the reviewed configuration to etc/config.tdsl, the setup credentials to
 * etc/init.properties, and gives each admin without an account one with the admin password.
 */
public class SaveConfigPage extends SetupHandler {

	private final HttpServer server;

	public SaveConfigPage(HttpServer server) {
		super("/saveConfig", "Save configuration");
		this.server = server;
	}

	@Override
	public void process(Config config, Map<String, String> form) throws IOException {
		// The posted text is saved, not getAsDsl, so edits made in the review form are what is
		// written; without the field the file is written empty.
		Files.writeString(server.getEtcDir().resolve("config.tdsl"), form.getOrDefault("config", ""));
		// From here on, sign-in uses these credentials, and the earlier setup user is refused.
		server.storeSettings(Map.of("setup.user", config.getSetupUser(), "setup.password", config.getSetupPassword()));
		for (BareJID admin : config.getAdmins()) {
			// Existing accounts keep their password. New ones are created active, with no e-mail
			// address.
			if (!server.getAccounts().exists(admin)) {
				server.getAccounts().create(admin, config.getAdminPwd(), null, true);
			}
		}
	}
}
