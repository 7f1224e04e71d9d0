package telnolor.http.modules.dashboard;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import telnolor.http.HttpServer;
import telnolor.http.jaxrs.JaxRsServlet;
import telnolor.xmpp.jid.BareJID;

/**
 * The dashboard: users sign in by HTTP Basic with a JID and its account's password, admins of the
 * configuration in the role "admin"; every failure answers with the dashboard's error page.
 */
public class DashboardServlet extends JaxRsServlet {

	private final HttpServer server;
	private final DashboardHandler errorPages;

	public DashboardServlet(HttpServer server) {
		// All three handlers share this servlet's routes and its sign-in.
		super(List.of(new ServerInfoHandler(server), new UserRegisterHandler(server), new UserPasswordRecovery(server)));
		this.server = server;
		this.errorPages = new DashboardHandler(server);
	}

	@Override
	protected SecurityContext authenticate(HttpServletRequest request) {
		String authorization = request.getHeader("Authorization");
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return ANONYMOUS;
		}
		try {
			// The "Basic " prefix is case-sensitive and substring(6) skips it. Splitting at the
			// first colon lets a password contain ":".
			String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
											  StandardCharsets.UTF_8).split(":", 2);
			BareJID jid = BareJID.parse(credentials[0]);
			// A wrong password or a missing colon leaves the request anonymous rather than failing
			// it.
			if (credentials.length == 2 && server.getAccounts().checkPassword(jid, credentials[1])) {
				return securityContext(jid.toString(), server.getConfig().getAdmins().contains(jid));
			}
		} catch (IllegalArgumentException e) {
			// not Base64 or not a JID: nobody signed in
		}
		return ANONYMOUS;
	}

	/** 400, 403 and 404 show their message; others also the exception's message as reason and its stack trace. */
	@Override
	protected void writeError(HttpServletRequest request, HttpServletResponse response, UriInfo uriInfo,
							  SecurityContext securityContext, int status, Throwable error) throws IOException {
		// The map is copied because Map.of is immutable and entries are added below. Map.of also
		// takes no null values.
		Map<String, Object> model = new HashMap<>(
				Map.of("securityContext", securityContext, "uriInfo", uriInfo, "request", request, "code", status));
		if (error instanceof WebApplicationException) {
			// Covers 401 as well, with messages such as "Page /x not found".
			model.put("message", error.getMessage());
		} else {
			StringWriter stacktrace = new StringWriter();
			error.printStackTrace(new PrintWriter(stacktrace));
			model.put("message", "Internal Server Error");
			model.put("reason", error.getMessage());
			model.put("exception", error);
			model.put("stacktrace", stacktrace.toString());
		}
		// The status is set here because this method does not use sendError. The page is rendered
		// by a plain DashboardHandler, so getHandler works inside error.jte.
		response.setStatus(status);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(errorPages.render("error.jte", model));
	}
}
