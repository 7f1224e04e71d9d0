/*
 * Exercises the dashboard over HTTP against a TestServer seeded with one configured admin and one
 * plain user account. The tests cover Basic authentication and the admin check on the server info
 * page and its JSON feed. They also cover the short and detailed error pages, the custom
 * stylesheet taken from a setting, and logo upload and deletion.
 */
package telnolor.http;

import org.junit.jupiter.api.Test;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;

import telnolor.xmpp.jid.BareJID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DashboardTest {

	/**
	 * Authorization header values for the two accounts that startWithAccounts creates.
	 */
	private static final String ADMIN = TestServer.basic("boss@example.org", "secret");
	private static final String USER = TestServer.basic("user@example.org", "password");

	private static TestServer startWithAccounts(String... settings) throws Exception {
		TestServer test = new TestServer(settings);
		BareJID admin = BareJID.parse("boss@example.org");
		test.server.getConfig().setAdmins(List.of(admin));
		test.server.getAccounts().create(admin, "secret", null, true);
		test.server.getAccounts().create(BareJID.parse("user@example.org"), "password", null, true);
		return test;
	}

	@Test
	void serverInfoAndItsJsonFeedAreForAdminsOnly() throws Exception {
		try (TestServer test = startWithAccounts()) {
			HttpResponse<String> anonymous = test.get("/dashboard/server/info");
			// No credentials and a wrong password both give 401 with a Basic challenge, while
			// valid non-admin credentials give 403 with an HTML error page.
			assertEquals(401, anonymous.statusCode());
			assertTrue(anonymous.headers().firstValue("WWW-Authenticate").orElse("").startsWith("Basic "));
			assertEquals(401, test.send(test.request("/dashboard/server/info").header("Authorization", TestServer.basic("boss@example.org", "wrong"))).statusCode());
			HttpResponse<String> user = test.send(test.request("/dashboard/server/info.json").header("Authorization", USER));
			assertEquals(403, user.statusCode());
			assertTrue(user.body().contains("<h1>403 "));

			String page = test.send(test.request("/dashboard/server/info").header("Authorization", ADMIN)).body();
			// The page embeds the JSON URL with its slashes escaped as in a script string.
			assertTrue(page.contains("xhttp.open(\"GET\", \"\\/dashboard\\/server\\/info.json\")"));
			assertTrue(page.contains("data-bs-target=\"#logoUpload\""));
			HttpResponse<String> json = test.send(test.request("/dashboard/server/info.json").header("Authorization", ADMIN));
			// Compares only the media type before ';', so a charset parameter does not matter.
			assertEquals("application/json", json.headers().firstValue("Content-Type").orElseThrow().split(";")[0]);
			for (String key : List.of("data-cpu-usage-proc", "data-heap-usage-proc", "data-nonheap-usage-proc",
									  "data-load-average", "data-cpus-no", "data-threads-count", "data-uptime", "version")) {
				assertTrue(json.body().contains("\"" + key + "\": "), key);
			}
			// The heap percentage must be a decimal number, for example 12.5.
			assertTrue(json.body().matches(".*\"data-heap-usage-proc\": \\d+\\.\\d.*"), json.body());
		}
	}

	@Test
	void errorPageIsShortForNotFoundAndDetailedForFailures() throws Exception {
		try (TestServer test = startWithAccounts()) {
			HttpResponse<String> notFound = test.get("/dashboard/no/such/page");
			assertEquals(404, notFound.statusCode());
			// The 404 heading names the path relative to /dashboard and has no error-details
			// block.
			assertTrue(notFound.body().contains("<h1>404 Page /no/such/page not found</h1>"));
			assertFalse(notFound.body().contains("error-details"));

			// The logo cannot be stored where a file stands in for the images folder.
			Files.createDirectories(test.etc.resolve("assets"));
			Files.writeString(test.etc.resolve("assets/images"), "");
			HttpResponse<String> failed = test.send(test.request("/dashboard/server/logo").header("Authorization", ADMIN)
					.header("Content-Type", "multipart/form-data; boundary=b")
					.POST(HttpRequest.BodyPublishers.ofString("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"l.jpg\"\r\n" +
							"Content-Type: image/jpeg\r\n\r\nJPEG\r\n--b--\r\n")));
			assertEquals(500, failed.statusCode());
			assertTrue(failed.body().contains("<h1>500 Internal Server Error</h1>"));
			// The detailed 500 page shows the failing path as the exception message and a stack
			// trace naming uploadLogo.
			assertTrue(failed.body().contains("<h4>" + test.etc.resolve("assets/images") + "</h4>"));
			assertTrue(failed.body().contains("at telnolor.http.modules.dashboard.ServerInfoHandler.uploadLogo"));
		}
	}

	@Test
	void customCssFromTheSettingsIsLinkedAndServed() throws Exception {
		try (TestServer test = startWithAccounts("dashboard.custom-css=theme.css")) {
			Files.createDirectories(test.etc.resolve("assets"));
			Files.writeString(test.etc.resolve("assets/theme.css"), "body { color: red; }");
			// The register page is fetched without credentials; the stylesheet link is the
			// setting's file name under /dashboard/assets/.
			assertTrue(test.get("/dashboard/users/register").body().contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"/dashboard/assets/theme.css\">"));
			assertEquals("body { color: red; }", test.get("/dashboard/assets/theme.css").body());
		}
	}

	@Test
	void uploadedLogoIsServedUntilDeleted() throws Exception {
		try (TestServer test = startWithAccounts()) {
			// The upload's filename "blob" is not used; the file is served as logo.png.
			HttpResponse<String> uploaded = test.send(test.request("/dashboard/server/logo").header("Authorization", ADMIN)
					.header("Content-Type", "multipart/form-data; boundary=b")
					.POST(HttpRequest.BodyPublishers.ofString("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"blob\"\r\n" +
							"Content-Type: image/jpeg\r\n\r\nJPEG image\r\n--b--\r\n")));
			// The upload answers 204 with no body.
			assertEquals(204, uploaded.statusCode());
			assertEquals("JPEG image", test.get("/dashboard/assets/images/logo.png").body());
			// A GET on the logo endpoint answers with a Location header pointing at the stored
			// asset.
			assertTrue(test.send(test.request("/dashboard/server/logo").header("Authorization", ADMIN))
							   .headers().firstValue("Location").orElseThrow().endsWith("/dashboard/assets/images/logo.png"));

			assertEquals(204, test.send(test.request("/dashboard/server/logo").header("Authorization", ADMIN).DELETE()).statusCode());
			HttpResponse<String> placeholder = test.get("/dashboard/assets/images/logo.png");
			// After deletion the same URL still answers 200, with a placeholder instead of the
			// uploaded bytes, and the file in etc is gone.
			assertEquals(200, placeholder.statusCode());
			assertFalse(placeholder.body().contains("JPEG image"));
			assertFalse(Files.exists(test.etc.resolve("assets/images/logo.png")));
		}
	}
}
