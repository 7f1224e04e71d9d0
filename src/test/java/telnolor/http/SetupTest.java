/*
 * Drives the setup wizard: the sign-in rules; a full walk through every step that ends in the
 * saved configuration file, new setup credentials and a created admin account; and the licence
 * step's ACS branch, called directly with a Config that overrides the add-on probe.
 */
package telnolor.http;

import jakarta.ws.rs.BadRequestException;

import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;
import telnolor.http.modules.setup.pages.LicensePage;
import telnolor.xmpp.jid.BareJID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SetupTest {

	@Test
	void signInAcceptsTheSetupUserAndAdminAccountsOnly() throws Exception {
		try (TestServer test = new TestServer()) {
			// A step requested without a session redirects to the sign-in page.
			assertTrue(test.get("/setup/license").headers().firstValue("Location").orElseThrow().endsWith("/setup/login"));
			assertEquals(401, test.post("/setup/login", "username", "admin", "password", "wrong").statusCode());
			BareJID admin = BareJID.parse("boss@example.org");
			test.server.getConfig().setAdmins(List.of(admin));
			test.server.getAccounts().create(admin, "secret", null, true);
			// The admin JID paired with the setup user's password is refused: the admin route
			// checks the account's own password.
			assertEquals(401, test.post("/setup/login", "username", "boss@example.org", "password", "setup").statusCode());

			HttpResponse<String> adminSignIn = test.post("/setup/login", "username", "boss@example.org", "password", "secret");
			assertEquals(303, adminSignIn.statusCode());
			// A successful sign-in gives 303 to the first step, aboutSoftware.
			assertTrue(adminSignIn.headers().firstValue("Location").orElseThrow().endsWith("/setup/aboutSoftware"));
			assertEquals(200, test.get("/setup/license").statusCode());
		}
	}

	@Test
	void walkThroughTheWizardAndSave() throws Exception {
		try (TestServer test = new TestServer()) {
			assertEquals(303, test.post("/setup/login", "username", "admin", "password", "setup").statusCode());
			assertTrue(test.get("/setup/aboutSoftware").body().contains("list-group-item-action active\" href=\"aboutSoftware\""));
			// aboutSoftware has no fields, so an empty post simply moves on.
			assertEquals(303, test.post("/setup/aboutSoftware").statusCode());
			assertTrue(test.get("/setup/license").body().contains("<a href=\"license/agpl.html\""));
			assertTrue(test.get("/setup/license/agpl.html").body().contains("GNU AFFERO GENERAL PUBLIC LICENSE"));
			assertTrue(test.post("/setup/license").headers().firstValue("Location").orElseThrow().endsWith("/setup/basicConfig"));
			// "not a jid" is dropped by BasicConfigPage, and the dbType "mysql" is not applied:
			// the DSL below still names postgresql.
			test.post("/setup/basicConfig", "configType", "SessionManagerMode", "virtualDomain", "example.org",
					  "admins", "boss@example.org, not a jid", "adminPwd", "secret", "dbType", "mysql");
			String basicConfig = test.get("/setup/basicConfig").body();
			assertTrue(basicConfig.contains("value=\"boss@example.org\""));
			assertTrue(basicConfig.contains("<option value='SessionManagerMode' selected >"));
			// Before VoIP is posted, the form shows the default port 3478.
			assertTrue(test.get("/setup/voip").body().contains("name=\"port\" type=\"number\" required value=\"3478\""));
			test.post("/setup/voip", "type", "stun", "host", "turn.example.org", "port", "3478", "transport", "udp",
					  "username", "voip", "password", "it's");
			assertTrue(test.get("/setup/voip").body().contains("<option selected value=\"stun\">"));
			assertTrue(test.get("/setup/security").body().contains("value=\"admin\""));
			test.post("/setup/security", "username", "root", "password", "newpass");

			String dsl = test.server.getConfig().getAsDsl();
			// The save step shows the DSL in its textarea, and posting it writes that text
			// verbatim to config.tdsl.
			assertTrue(test.get("/setup/saveConfig").body().contains(">" + dsl + "</textarea>"));
			assertTrue(dsl.contains("'db-type' = 'postgresql'"), dsl);
			assertTrue(dsl.contains("    password = 'it\\'s'"), dsl);
			HttpResponse<String> saved = test.post("/setup/saveConfig", "config", dsl);
			// After the last step the redirect goes to the server's base URI.
			assertEquals(test.server.getBaseUri().toString(), saved.headers().firstValue("Location").orElseThrow());
			assertEquals(dsl, Files.readString(test.etc.resolve("config.tdsl")));
			assertTrue(Files.readString(test.etc.resolve("init.properties")).contains("setup.user=root"));
			// The admin account did not exist before saving, so SaveConfigPage created it with the
			// adminPwd "secret".
			assertTrue(test.server.getAccounts().checkPassword(BareJID.parse("boss@example.org"), "secret"));
			// Saving stored the new setup credentials, so the old pair now gets 401 and the new
			// pair signs in.
			assertEquals(401, test.post("/setup/login", "username", "admin", "password", "setup").statusCode());
			assertEquals(303, test.post("/setup/login", "username", "root", "password", "newpass").statusCode());
		}
	}

	@Test
	void licenceAsksForTheLicenseeOnlyWhenAcsIsInstalled() throws Exception {
		LicensePage license = new LicensePage();
		Config openSource = new Config("admin", "setup");
		// Without the add-on class on the test class path, an empty form passes.
		assertFalse(openSource.installationContainsACS());
		license.process(openSource, Map.of());

		// The anonymous subclass forces the ACS branch of the licence step.
		Config withAcs = new Config("admin", "setup") {
			@Override
			public boolean installationContainsACS() {
				return true;
			}
		};
		// Renders the licence template directly to check that the name field is marked required.
		String page = new TemplateRenderer("telnolor.setup").render("license.jte", Map.of("config", withAcs, "pages",
				List.<SetupHandler>of(license), "currentPage", license));
		assertTrue(page.contains("name='companyName' required"));
		// A whitespace-only name is rejected with BadRequestException.
		assertThrows(BadRequestException.class, () -> license.process(withAcs, Map.of("companyName", " ")));
		license.process(withAcs, Map.of("companyName", "Example Ltd"));
		assertEquals("Example Ltd", withAcs.getCompanyName());
	}
}
