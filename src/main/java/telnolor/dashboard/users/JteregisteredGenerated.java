/*
 * Renders the page shown after an account is created, naming the new account by its bare JID. It
 * then either says that email confirmation is still pending or says the account is ready to use
 * with an XMPP client. Finally it links back to the dashboard root. renderMap unpacks uriInfo, jid
 * and confirmationRequired from a map and delegates to render.
 */
package telnolor.dashboard.users;

import java.util.Map;

public final class JteregisteredGenerated {
	public static final String JTE_NAME = "users/registered.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,5,5,5,5,19,19,19,19,22,22,26,27,28,34,34,34,35,35,36,36,36,37,37,39,39,40,40,40,40,40,40,40,40,40,44,44,44,47,47,47,5,6,7,7,7,7};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, telnolor.xmpp.jid.BareJID jid, boolean confirmationRequired) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/html\">\n<head>\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(");
		jteOutput.setContext("style", null);
		jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path("/assets/images/logo.png").build().getPath());
		jteOutput.writeContent(");\n        }\n    </style>\n    ");
		telnolor.dashboard.JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n    <script type=\"javascript\" src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</head>\n<body class=\"d-flex flex-column bg-light vh-100 overflow-auto\">\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <div style=\"width: 450px\">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n\n        <h5 class=\"h5 mb-3 fw-lighter text-secondary\">Account ");
		jteOutput.setContext("h5", null);
		// The JID is escaped as h5 body text. A null jid throws here, before either branch below
		// is reached.
		jteOutput.writeUserContent(jid.toString());
		jteOutput.writeContent(" was successfully created!</h5>\n        ");
		// Exactly one of the two paragraphs is written. True means the account still awaits
		// confirmation by email, and the JID is shown again in monospace.
		if (confirmationRequired) {
			jteOutput.writeContent("\n        <p class=\"text-secondary\">Account <span class=\"font-monospace fw-bolder\">");
			jteOutput.setContext("span", null);
			jteOutput.writeUserContent(jid.toString());
			jteOutput.writeContent("</span> was created but requires confirmation. Emails with confirmation like was sent to the email you provided in the registration form.</p>\n        ");
		} else {
			jteOutput.writeContent("\n        <p class=\"text-secondary\">You can now use your newly create XMPP account with your XMPP client to connect to Telnolor XMPP Server.</p>\n        ");
		}
		jteOutput.writeContent("\n        <a class=\"my-2 w-100 btn btn-sm btn-secondary\"");
		// The link target is the bare base URI path, for example / when the application sits at
		// the root. The href is escaped in URL attribute context and left out if
		// isAttributeRendered rejects it.
		var hrefAttr = uriInfo.getBaseUriBuilder().build().getPath();
		if (gg.jte.runtime.TemplateUtils.isAttributeRendered(hrefAttr)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("a", "href");
			jteOutput.writeUserContent(hrefAttr);
			jteOutput.setContext("a", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(" >Go to dashboard</a>\n    </div>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		telnolor.xmpp.jid.BareJID jid = (telnolor.xmpp.jid.BareJID)params.get("jid");
		// This cast unboxes, so a missing confirmationRequired key throws NullPointerException
		// before rendering starts.
		boolean confirmationRequired = (boolean)params.get("confirmationRequired");
		render(jteOutput, jteHtmlInterceptor, uriInfo, jid, confirmationRequired);
	}
}
