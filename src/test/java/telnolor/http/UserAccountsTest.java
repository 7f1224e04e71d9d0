/*
 * Tests sign-up and password reset through the dashboard's HTML forms. Each test starts its own
 * TestServer and posts forms that carry a freshly solved captcha. The resulting accounts are
 * judged by signing in to /dashboard/server/info with Basic authentication: 401 means refused, and
 * 403 means accepted but not an admin. Confirmation and reset links are caught from what the
 * Mailer prints while the triggering post runs.
 */
package telnolor.http;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpResponse;

import telnolor.xmpp.jid.BareJID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telnolor.http.TestServer.concat;
import static telnolor.http.TestServer.solveCaptcha;

class UserAccountsTest {

	private static final String REGISTER = "/dashboard/users/register";
	private static final String RESET = "/dashboard/users/resetPassword";

	private static String[] signUp(TestServer test, String... fields) throws Exception {
		// Reads the domain at call time, so a test must set the default virtual domain before it
		// calls this.
		String domain = test.server.getConfig().getDefaultVirtualDomain();
		// Fetches the register page first to get a current captcha. The result is captcha, answer,
		// captchaID, id, domain, domain and then the caller's fields, which puts the answer at
		// index 1.
		return concat(solveCaptcha(test.get(REGISTER).body()), concat(new String[]{"domain", domain}, fields));
	}

	/** The dashboard's answer to these credentials: 401 when refused, 403 for a signed-in user who is no admin. */
	private static int signInStatus(TestServer test, String jid, String password) throws Exception {
		return test.send(test.request("/dashboard/server/info").header("Authorization", TestServer.basic(jid, password))).statusCode();
	}

	@Test
	void signUpCreatesAnAccountThatCanSignIn() throws Exception {
		try (TestServer test = new TestServer()) {
			// Set before signUp, which copies this domain into the form.
			test.server.getConfig().setDefaultVirtualDomain("example.org");
			HttpResponse<String> registered = test.post(REGISTER, signUp(test, "username", "alice", "password", "pw"));
			assertEquals(200, registered.statusCode());
			assertTrue(registered.body().contains("Account alice@example.org was successfully created!"));
			assertFalse(registered.body().contains("requires confirmation"));
			// 403 and not 401 shows that the new account's credentials were accepted.
			assertEquals(403, signInStatus(test, "alice@example.org", "pw"));
		}
	}

	@Test
	void signUpRefusesWrongCaptchaTakenNameAndMissingEmail() throws Exception {
		try (TestServer test = new TestServer("registration.email-required=true")) {
			test.server.getConfig().setDefaultVirtualDomain("example.org");
			String[] wrongCaptcha = signUp(test, "username", "bob", "password", "pw", "email", "bob@mail.example");
			// Appending "0" changes an answer such as "7" into "70", which does not match the
			// question.
			wrongCaptcha[1] = wrongCaptcha[1] + "0";
			HttpResponse<String> refused = test.post(REGISTER, wrongCaptcha);
			assertEquals(400, refused.statusCode());
			assertTrue(refused.body().contains("<h1>400 Wrong answer to the captcha</h1>"));

			// Refused because this server requires an e-mail address and the form gives none.
			assertEquals(400, test.post(REGISTER, signUp(test, "username", "bob", "password", "pw")).statusCode());
			// A username containing "@" is refused before any account is made.
			assertEquals(400, test.post(REGISTER, signUp(test, "username", "bob@x", "password", "pw", "email", "b@mail.example")).statusCode());
			assertEquals(200, test.post(REGISTER, signUp(test, "username", "bob", "password", "pw", "email", "b@mail.example")).statusCode());
			HttpResponse<String> taken = test.post(REGISTER, signUp(test, "username", "bob", "password", "other", "email", "b@mail.example"));
			assertTrue(taken.body().contains("<h1>400 The account bob@example.org exists already</h1>"));
			// The second attempt with password "other" did not replace the account: the first
			// password still signs in.
			assertEquals(403, signInStatus(test, "bob@example.org", "pw"));
		}
	}

	@Test
	void confirmationLinkActivatesThePendingAccount() throws Exception {
		try (TestServer test = new TestServer("registration.email-confirmation=true")) {
			test.server.getConfig().setDefaultVirtualDomain("example.org");
			String[] form = signUp(test, "username", "carol", "password", "pw", "email", "carol@mail.example");
			// The post runs inside mailedLink, so the confirmation mail that it triggers is
			// caught.
			URI link = TestServer.mailedLink(() -> assertTrue(test.post(REGISTER, form).body().contains("requires confirmation")));
			// The account is still pending, so correct credentials are refused with 401.
			assertEquals(401, signInStatus(test, "carol@example.org", "pw"));
			// An unknown confirmation token gets 404 and not a form page.
			assertEquals(404, test.get("/dashboard/users/register/confirm/unknown").statusCode());

			HttpResponse<String> confirmed = test.get(link.getPath());
			assertTrue(confirmed.body().contains("Account carol@example.org was successfully created!"));
			assertFalse(confirmed.body().contains("requires confirmation"));
			assertEquals(403, signInStatus(test, "carol@example.org", "pw"));
		}
	}

	@Test
	void passwordResetByMailedLink() throws Exception {
		try (TestServer test = new TestServer()) {
			// Creates an active account directly in the account store, bypassing sign-up.
			test.server.getAccounts().create(BareJID.parse("dave@example.org"), "old", "dave@mail.example", true);
			String[] request = concat(solveCaptcha(test.get(RESET).body()), "jid", "dave@example.org", "email", "dave@mail.example");
			// The reset page answers the request with its button rendered as disabled.
			URI link = TestServer.mailedLink(() -> assertTrue(test.post(RESET, request).body().contains(" disabled>Reset password</button>")));
			String tokenForm = test.get(link.getPath()).body();
			assertTrue(tokenForm.contains("<input type=\"password\" class=\"form-control\" placeholder=\"New password\" id=\"password-entry\""));
			assertTrue(tokenForm.contains("<input type=\"password\" class=\"form-control\" placeholder=\"Reenter password\" id=\"password-reentry\""));
			// These field names match the two inputs that the token page rendered above.
			HttpResponse<String> changed = test.post(link.getPath(), "password-entry", "new", "password-reentry", "new");
			assertTrue(changed.body().contains("Password for account dave@example.org was successfully changed!"));
			// The old password stops working as soon as the new one is set.
			assertEquals(401, signInStatus(test, "dave@example.org", "old"));
			assertEquals(403, signInStatus(test, "dave@example.org", "new"));
		}
	}

	@Test
	void passwordResetRefusals() throws Exception {
		try (TestServer test = new TestServer()) {
			test.server.getAccounts().create(BareJID.parse("erin@example.org"), "old", "erin@mail.example", true);
			// The wrong e-mail and the unknown JID are expected to get the same message, asserted
			// below.
			String wrongEmail = test.post(RESET, concat(solveCaptcha(test.get(RESET).body()), "jid", "erin@example.org", "email", "x@mail.example")).body();
			String unknownJid = test.post(RESET, concat(solveCaptcha(test.get(RESET).body()), "jid", "nobody@example.org", "email", "erin@mail.example")).body();
			assertTrue(wrongEmail.contains("<p>No account has this JID and e-mail address</p>"));
			assertTrue(unknownJid.contains("<p>No account has this JID and e-mail address</p>"));
			String[] wrongCaptcha = concat(solveCaptcha(test.get(RESET).body()), "jid", "erin@example.org", "email", "erin@mail.example");
			wrongCaptcha[1] = wrongCaptcha[1] + "0";
			assertTrue(test.post(RESET, wrongCaptcha).body().contains("<p>Wrong answer to the captcha</p>"));

			String[] request = concat(solveCaptcha(test.get(RESET).body()), "jid", "erin@example.org", "email", "erin@mail.example");
			// The post's response is ignored; only the mailed link is needed.
			String link = TestServer.mailedLink(() -> test.post(RESET, request)).getPath();
			// Entries "a" and "b" differ, so the token stays usable for the next post.
			assertTrue(test.post(link, "password-entry", "a", "password-reentry", "b").body().contains("<p>The new password is empty or its two entries differ</p>"));
			assertEquals(200, test.post(link, "password-entry", "new", "password-reentry", "new").statusCode());
			// After one successful change the link is spent, for GET and for POST alike.
			assertTrue(test.get(link).body().contains("<p>This password reset link is unknown or was used already</p>"));
			assertTrue(test.post(link, "password-entry", "x", "password-reentry", "x").body().contains("unknown or was used already"));
			assertEquals(403, signInStatus(test, "erin@example.org", "new"));
		}
	}
}
