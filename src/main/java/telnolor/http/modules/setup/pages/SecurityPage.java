package telnolor.http.modules.setup.pages;

import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

/** The security step: the setup's own user and password, which Save stores in etc/init.properties. */
public class SecurityPage extends SetupHandler {

	public SecurityPage() {
		super("/security", "Security");
	}

	@Override
	public void process(Config config, Map<String, String> form) {
		// A missing field becomes "". An empty user stored at save turns off sign-in for the setup
		// user.
		config.setSetupUser(form.getOrDefault("username", ""));
		config.setSetupPassword(form.getOrDefault("password", ""));
	}
}
