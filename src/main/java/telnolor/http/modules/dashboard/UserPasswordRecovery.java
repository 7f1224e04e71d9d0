/*
 * Runs a two-stage password reset. The first stage is a captcha-guarded request form: it checks
 * that the posted JID and e-mail address match a stored account, maps a random token to that
 * account and mails a link ending in the token. In the second stage, the link's GET and POST look
 * the token up, and a matching pair of new passwords consumes the token and changes the password.
 * Every error path re-renders a template instead of throwing. The tokens map is the only state the
 * two stages share.
 */
package telnolor.http.modules.dashboard;

import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.UriInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.http.HttpServer;
import telnolor.xmpp.jid.BareJID;

/**
 * Password reset: the account's registered e-mail address gets a one-use link to a form for the
 * new password.
 */
@Path("/users/resetPassword")
public class UserPasswordRecovery extends DashboardHandler {

	private static final String UNKNOWN_ACCOUNT = "No account has this JID and e-mail address";
	private static final String UNKNOWN_TOKEN = "This password reset link is unknown or was used already";

	/**
	 * Maps each mailed token to its account. Entries are added by sendLink and removed only by a
	 * successful resetPassword, so a link stays usable until it is used. The concurrent map lets
	 * parallel requests read and write it.
	 */
	private final Map<String, BareJID> tokens = new ConcurrentHashMap<>();

	public UserPasswordRecovery(HttpServer server) {
		super(server);
	}

	@GET
	public String form(UriInfo uriInfo) {
		return requestForm(uriInfo, true, List.of());
	}

	@POST
	public String sendLink(UriInfo uriInfo, @FormParam("jid") String jid, @FormParam("email") String email,
						   @FormParam("captcha") String captcha, @FormParam("captchaID") String captchaID) {
		if (!isCaptchaSolved(captchaID, captcha)) {
			return requestForm(uriInfo, true, List.of("Wrong answer to the captcha"));
		}
		BareJID account;
		// A JID that fails to parse is handled like an unknown account, so the reply does not tell
		// a malformed JID apart from a wrong address.
		try {
			account = BareJID.parse(jid);
		} catch (IllegalArgumentException e) {
			account = null;
		}
		// The posted address must equal the stored one exactly, case included; a stored address of
		// null never matches.
		if (account == null || email == null || !email.equals(server.getAccounts().getEmail(account))) {
			return requestForm(uriInfo, true, List.of(UNKNOWN_ACCOUNT));
		}
		// The mailed link is the base URI, then the class's @Path, then the token, for example
		// .../users/resetPassword/<uuid>, which the two /{token} methods match.
		String token = UUID.randomUUID().toString();
		tokens.put(token, account);
		server.getMailer()
				.send(email, "Password reset for " + account,
					  "Open this link to set a new password for " + account + ":\n" +
							  uriInfo.getBaseUriBuilder().path(UserPasswordRecovery.class).path(token).build());
		// Rendered with enabled set to false, so no captcha is added and the button is shown
		// disabled.
		return requestForm(uriInfo, false, List.of());
	}

	@GET
	@Path("/{token}")
	public String tokenForm(UriInfo uriInfo, @PathParam("token") String token) {
		// Only checks that the token exists; the token is consumed only when the new password is
		// accepted.
		if (!tokens.containsKey(token)) {
			return requestForm(uriInfo, true, List.of(UNKNOWN_TOKEN));
		}
		return render("users/resetPasswordTokenForm.jte", Map.of("uriInfo", uriInfo, "errors", List.of()));
	}

	@POST
	@Path("/{token}")
	public String resetPassword(UriInfo uriInfo, @PathParam("token") String token,
								@FormParam("password-entry") String password,
								@FormParam("password-reentry") String passwordReentry) {
		if (!tokens.containsKey(token)) {
			return requestForm(uriInfo, true, List.of(UNKNOWN_TOKEN));
		}
		// Validated before the token is removed, so a mistyped password leaves the link usable for
		// another try.
		if (password == null || password.isEmpty() || !password.equals(passwordReentry)) {
			return render("users/resetPasswordTokenForm.jte",
						  Map.of("uriInfo", uriInfo, "errors", List.of("The new password is empty or its two entries differ")));
		}
		// remove returns the account and makes the link single-use.
		BareJID account = tokens.remove(token);
		server.getAccounts().changePassword(account, password);
		return render("users/resetPasswordToken.jte", Map.of("uriInfo", uriInfo, "jid", account));
	}

	/** The request form; with a new captcha while it is enabled, with its button disabled once the link is sent. */
	private String requestForm(UriInfo uriInfo, boolean enabled, List<String> errors) {
		// Copied into a HashMap because Map.of results are immutable, and the model is then passed
		// to addCaptcha.
		Map<String, Object> model = new HashMap<>(Map.of("uriInfo", uriInfo, "enabled", enabled, "errors", errors));
		if (enabled) {
			addCaptcha(model);
		}
		return render("users/resetPasswordForm.jte", model);
	}
}
