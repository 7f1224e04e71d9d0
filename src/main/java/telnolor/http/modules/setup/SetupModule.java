/*
 * Serves the setup wizard: a sign-in form, the licence text, and one GET/POST pair that serves
 * every step through the {page} path. The pages list fixes both which steps exist and their order.
 * A GET renders the template named after the path, with the server's shared Config. A POST
 * flattens the form, hands it to that step's process method, and redirects to the next step, or to
 * the server root after the last step. A session attribute set at sign-in gates every step.
 */
package telnolor.http.modules.setup;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import telnolor.http.HttpServer;
import telnolor.http.TemplateRenderer;
import telnolor.http.modules.setup.pages.BasicConfigPage;
import telnolor.http.modules.setup.pages.LicensePage;
import telnolor.http.modules.setup.pages.SaveConfigPage;
import telnolor.http.modules.setup.pages.SecurityPage;
import telnolor.http.modules.setup.pages.VoipPage;
import telnolor.xmpp.jid.BareJID;

/**
 * The setup wizard: its sign-in, and its steps in order, each shown on GET and kept in the shared
 * Config on POST, which leads on to the next step; the last one leads to the endpoint index.
 */
@Path("/")
public class SetupModule {

	/**
	 * Session attribute whose presence marks a signed-in session; it holds the username.
	 */
	private static final String SIGNED_IN = "telnolor.setup.user";

	private final HttpServer server;
	private final TemplateRenderer templates = new TemplateRenderer("telnolor.setup");
	private final List<SetupHandler> pages;

	public SetupModule(HttpServer server) {
		this.server = server;
		// The wizard follows this order, and the first entry is where both sign-in and start
		// redirect. The plain SetupHandler step takes no form values.
		pages = List.of(new SetupHandler("/aboutSoftware", "About software"), new LicensePage(), new BasicConfigPage(),
						new VoipPage(), new SecurityPage(), new SaveConfigPage(server));
	}

	@GET
	@Path("/login")
	public String loginForm() {
		return templates.render("login.jte", Map.of());
	}

	/** Signs in the setup user of etc/init.properties, or an admin of the configuration with the password of that account. */
	@POST
	@Path("/login")
	public Response login(@FormParam("username") String username, @FormParam("password") String password,
						  HttpServletRequest request, UriInfo uriInfo) {
		String setupUser = server.getSetting("setup.user");
		// An empty setup.user turns the setup-user route off, leaving only the admin route.
		boolean setupUserAccepted = !setupUser.isEmpty() && setupUser.equals(username) &&
				server.getSetting("setup.password").equals(password);
		if (!setupUserAccepted && !isAdminAccepted(username, password)) {
			// A failed sign-in answers 401 with the login form as HTML, rather than a redirect.
			return Response.status(Response.Status.UNAUTHORIZED)
					.entity(loginForm())
					.type(MediaType.TEXT_HTML_TYPE.withCharset("UTF-8"))
					.build();
		}
		// getSession() creates the session if needed, and the attribute then passes isSignedIn on
		// later requests.
		request.getSession().setAttribute(SIGNED_IN, username);
		return Response.seeOther(pageUri(uriInfo, pages.get(0))).build();
	}

	/** The licence text that the licence step links to. */
	@GET
	@Path("/license/agpl.html")
	public String licenseText() throws IOException {
		// Read from the class path and decoded as UTF-8. {page} matches a single path segment, so
		// this two-segment path never reaches page().
		try (InputStream in = SetupModule.class.getResourceAsStream("/license/agpl.html")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@GET
	@Path("/")
	public Response start(UriInfo uriInfo) {
		return Response.seeOther(pageUri(uriInfo, pages.get(0))).build();
	}

	@GET
	@Path("/{page}")
	public Object page(@PathParam("page") String path, HttpServletRequest request, UriInfo uriInfo) {
		if (!isSignedIn(request)) {
			return toLogin(uriInfo);
		}
		// findPage throws NotFoundException (404) for a path not in pages, so only the listed
		// templates are rendered.
		SetupHandler page = findPage(path);
		return templates.render(path + ".jte", Map.of("config", server.getConfig(), "pages", pages, "currentPage", page));
	}

	@POST
	@Path("/{page}")
	public Response submit(@PathParam("page") String path, HttpServletRequest request, UriInfo uriInfo) throws IOException {
		if (!isSignedIn(request)) {
			return toLogin(uriInfo);
		}
		SetupHandler page = findPage(path);
		// Keeps only the first value of each parameter; for example, admins=a&admins=b yields "a".
		Map<String, String> form = request.getParameterMap()
				.entrySet()
				.stream()
				.collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue()[0]));
		try {
			page.process(server.getConfig(), form);
		} catch (IllegalArgumentException e) {
			// Turns an IllegalArgumentException from a step, such as a bad enum name or a
			// NumberFormatException, into a 400.
			throw new BadRequestException("Invalid value: " + e.getMessage());
		}
		// page is taken from pages, so indexOf finds it. After saveConfig, at index 5, next is 6,
		// which equals size(), so the redirect goes to the base URI resolved against "/", the root
		// of the host.
		int next = pages.indexOf(page) + 1;
		return Response.seeOther(next < pages.size() ? pageUri(uriInfo, pages.get(next)) : uriInfo.getBaseUri().resolve("/"))
				.build();
	}

	private static boolean isSignedIn(HttpServletRequest request) {
		return request.getSession().getAttribute(SIGNED_IN) != null;
	}

	/** Every setup page but the sign-in leads there while nobody is signed in. */
	private static Response toLogin(UriInfo uriInfo) {
		// The login URI is built from the base URI, so the redirect stays within the wizard.
		return Response.seeOther(uriInfo.getBaseUriBuilder().path("login").build()).build();
	}

	/**
	 * The username must parse as a JID, appear in the configured admins and pass that account's
	 * password check; a parse failure counts as refusal.
	 */
	private boolean isAdminAccepted(String username, String password) {
		try {
			BareJID jid = BareJID.parse(username);
			return server.getConfig().getAdmins().contains(jid) && server.getAccounts().checkPassword(jid, password);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Matches with a leading slash added, so "voip" finds "/voip".
	 */
	private SetupHandler findPage(String path) {
		return pages.stream()
				.filter(page -> page.getPath().equals("/" + path))
				.findFirst()
				.orElseThrow(() -> new NotFoundException("No setup page " + path));
	}

	private static URI pageUri(UriInfo uriInfo, SetupHandler page) {
		return uriInfo.getBaseUriBuilder().path(page.getPath()).build();
	}
}
