/*
 * Keeps the licence step's form: when the ACS add-on class is present, the posted companyName is
 * required and stored; otherwise the form is ignored.
 */
package telnolor.http.modules.setup.pages;

import jakarta.ws.rs.BadRequestException;

import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

/** The licence step: an installation with the ACS add-on asks for the licensee's name. */
public class LicensePage extends SetupHandler {

	public LicensePage() {
		super("/license", "License");
	}

	@Override
	public void process(Config config, Map<String, String> form) {
		if (config.installationContainsACS()) {
			String companyName = form.get("companyName");
			// A whitespace-only name counts as missing. The BadRequestException is thrown
			// directly, not through SetupModule's IllegalArgumentException mapping.
			if (companyName == null || companyName.isBlank()) {
				throw new BadRequestException("Your name or company name is required to accept the ACS licence");
			}
			config.setCompanyName(companyName);
		}
	}
}
