/*
 * Handles account sign-up. The GET form lists the accepted domains, says whether an e-mail address
 * is needed and adds a captcha. The POST checks the captcha, then the e-mail address, the domain,
 * the JID syntax and whether the account exists, in that order, and throws BadRequestException at
 * the first failure. It then creates the account. When registration.email-confirmation is on, a
 * random token is mapped to the JID in pendingConfirmations and mailed as a link; confirm removes
 * that token and activates the account.
 */
package telnolor.http.modules.dashboard;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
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
 * Account sign-up, with the account confirmed by an e-mailed link when etc/init.properties asks for
 * it. The form's action is built with UriBuilder.path(UserRegisterHandler.class, "register"),
 * which takes the method's @Path alone, so the methods carry the whole path.
 */
@Path("/")
public class UserRegisterHandler extends DashboardHandler {

	/**
	 * Maps each token to the JID still awaiting confirmation. confirm removes the entry, so each
	 * link works once.
	 */
	private final Map<String, BareJID> pendingConfirmations = new ConcurrentHashMap<>();

	public UserRegisterHandler(HttpServer server) {
		super(server);
	}

	@GET
	@Path("/users/register")
	public String form(UriInfo uriInfo) {
		Map<String, Object> model = new HashMap<>(
				Map.of("uriInfo", uriInfo, "domains", getDomains(), "emailRequired", isEmailRequired()));
		addCaptcha(model);
		return render("users/register.jte", model);
	}

	@POST
	@Path("/users/register")
	public String register(UriInfo uriInfo, @FormParam("username") String username, @FormParam("domain") String domain,
						   @FormParam("password") String password, @FormParam("email") String email,
						   @FormParam("captcha") String captcha, @FormParam("captchaID") String captchaID) {
		if (!isCaptchaSolved(captchaID, captcha)) {
			throw new BadRequestException("Wrong answer to the captcha");
		}
		// isEmailRequired is also true whenever confirmation is on, so the confirmation link
		// always has an address to go to.
		if (isEmailRequired() && (email == null || email.isBlank())) {
			throw new BadRequestException("An e-mail address is required");
		}
		// Only the default virtual domain is accepted. For example, with the default
		// "example.org", a post with domain "other.org" is rejected whatever the username.
		if (domain == null || !getDomains().contains(domain)) {
			throw new BadRequestException("Sign-up is not open for the domain " + domain);
		}
		BareJID jid;
		try {
			// A username that BareJID rejects once joined to the domain becomes a 400 here.
			jid = BareJID.parse(username + "@" + domain);
		} catch (IllegalArgumentException e) {
			throw new BadRequestException("Not a valid username: " + username);
		}
		if (server.getAccounts().exists(jid)) {
			throw new BadRequestException("The account " + jid + " exists already");
		}
		boolean confirmationRequired = server.isSettingOn("registration.email-confirmation");
		// The last argument is true only when no confirmation is needed; otherwise confirm calls
		// activate later.
		server.getAccounts().create(jid, password, email, !confirmationRequired);
		if (confirmationRequired) {
			String token = UUID.randomUUID().toString();
			pendingConfirmations.put(token, jid);
			// path(UserRegisterHandler.class, "confirm") takes the method's template
			// /users/register/confirm/{token}, and build(token) fills in {token}.
			server.getMailer()
					.send(email, "Confirm your account " + jid,
						  "Open this link to activate your account " + jid + ":\n" +
								  uriInfo.getBaseUriBuilder().path(UserRegisterHandler.class, "confirm").build(token));
		}
		return render("users/registered.jte",
					  Map.of("uriInfo", uriInfo, "jid", jid, "confirmationRequired", confirmationRequired));
	}

	@GET
	@Path("/users/register/confirm/{token}")
	public String confirm(UriInfo uriInfo, @PathParam("token") String token) {
		// remove both looks the token up and consumes it, so a second click on the same link gets
		// 404.
		BareJID jid = pendingConfirmations.remove(token);
		if (jid == null) {
			throw new NotFoundException("Unknown confirmation link");
		}
		server.getAccounts().activate(jid);
		// confirmationRequired is false here because the account has just been activated.
		return render("users/registered.jte", Map.of("uriInfo", uriInfo, "jid", jid, "confirmationRequired", false));
	}

	/** The domains that accept sign-up: the configuration's default virtual domain. */
	private List<String> getDomains() {
		return List.of(server.getConfig().getDefaultVirtualDomain());
	}

	/** An e-mail address is required by the setting, or for the confirmation link. */
	private boolean isEmailRequired() {
		return server.isSettingOn("registration.email-required") || server.isSettingOn("registration.email-confirmation");
	}
}
