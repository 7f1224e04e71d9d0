/*
 * Renders the confirmation page shown after a password change, naming the account's bare JID and
 * linking to the dashboard root. render writes the page in document order into the given jte
 * output and inserts the shared head fragment between the style block and the script tag.
 * renderMap pulls uriInfo and jid out of a map and delegates to it. Both values must be non-null,
 * since each is dereferenced without a check.
 */
package telnolor.dashboard.users;

import telnolor.dashboard.JteheadcommonGenerated;

public final class JteresetPasswordTokenGenerated {
	public static final String JTE_NAME = "users/resetPasswordToken.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,3,3,3,16,16,16,16,19,19,23,24,25,30,30,30,32,32,32,32,32,32,32,32,32,36,36,36,39,39,39,3,4,4,4,4};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, telnolor.xmpp.jid.BareJID jid) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/html\">\n<head>\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(");
		jteOutput.setContext("style", null);
		// The logo URL is the base URI's path plus assets/images/logo.png, escaped as CSS inside
		// the style element.
		jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path("/assets/images/logo.png").build().getPath());
		jteOutput.writeContent(");\n        }\n    </style>\n    ");
		JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n    <script type=\"javascript\" src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</head>\n<body class=\"d-flex flex-column bg-light vh-100 overflow-auto\">\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <div style=\"width: 450px\">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n        <h5 class=\"h5 mb-3 fw-lighter text-secondary\">Password for account ");
		jteOutput.setContext("h5", null);
		// The JID's string form is escaped as h5 text, so characters such as < in it cannot open
		// markup.
		jteOutput.writeUserContent(jid.toString());
		jteOutput.writeContent(" was successfully changed!</h5>\n        <p class=\"text-secondary\">You can now use your XMPP account with your XMPP client to connect to Telnolor XMPP Server.</p>\n        <a class=\"my-2 w-100 btn btn-sm btn-secondary\"");
		// The link target is only the path of the base URI, with no further segment, so a base
		// path of /dashboard/ gives href /dashboard/. The href is written only if
		// isAttributeRendered accepts it.
		var hrefAttr = uriInfo.getBaseUriBuilder().build().getPath();
		if (gg.jte.runtime.TemplateUtils.isAttributeRendered(hrefAttr)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("a", "href");
			jteOutput.writeUserContent(hrefAttr);
			// Restores tag-body escaping after the attribute value, before the link text and
			// footer follow.
			jteOutput.setContext("a", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(" >Go to dashboard</a>\n    </div>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, java.util.Map<String, Object> params) {
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		// A jid of another type throws ClassCastException here. A missing one becomes null and
		// fails at jid.toString() inside render.
		telnolor.xmpp.jid.BareJID jid = (telnolor.xmpp.jid.BareJID)params.get("jid");
		render(jteOutput, jteHtmlInterceptor, uriInfo, jid);
	}
}
