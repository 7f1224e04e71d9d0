/*
 * Renders the page where a user enters a new password twice, writing into the given jte output in
 * document order. render takes the URI info and an optional error list, and renderMap unpacks
 * those two from a map and calls it. The common head fragment is written into the same output
 * between the style block and the script tag. The page only collects the two fields, and this code
 * does not compare them.
 */
package telnolor.dashboard.users;

import telnolor.dashboard.JteheadcommonGenerated;

public final class JteresetPasswordTokenFormGenerated {
	public static final String JTE_NAME = "users/resetPasswordTokenForm.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,17,17,17,17,20,20,24,25,26,32,32,34,34,35,35,35,36,36,38,38,51,51,51,54,54,54,4,5,5,5,5};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, java.util.List<String> errors) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/html\">\n<head>\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(");
		// The logo URL is the base URI's path plus assets/images/logo.png, escaped for the style
		// context, so uriInfo must be non-null here.
		jteOutput.setContext("style", null);
		jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path("/assets/images/logo.png").build().getPath());
		jteOutput.writeContent(");\n        }\n    </style>\n    ");
		JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n    <script type=\"javascript\" src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</head>\n<body class=\"d-flex flex-column bg-light vh-100 overflow-auto\">\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n");
		// The form carries no action attribute, so under HTML rules the browser posts to the URL
		// the page was loaded from, query string included.
		jteOutput.writeContent("\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <form style=\"width: 450px\" method=\"post\">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n        <h5 class=\"h5 mb-3 fw-lighter text-secondary\">Reset your password.</h5>\n        ");
		// Null or empty errors write no block. Otherwise each entry becomes one escaped paragraph
		// inside the red-text div.
		if (errors != null && !errors.isEmpty()) {
			jteOutput.writeContent("\n            <div class=\"text-danger h5 fw-lighter\">\n                ");
			for (var error : errors) {
				jteOutput.writeContent("\n                    <p>");
				jteOutput.setContext("p", null);
				jteOutput.writeUserContent(error);
				jteOutput.writeContent("</p>\n                ");
			}
			jteOutput.writeContent("\n            </div>\n        ");
		}
		// The inputs are named password-entry and password-reentry, and these names are the keys
		// the form posts. Both are marked required, so the browser blocks an empty submission.
		jteOutput.writeContent("\n        <div class=\"form-floating mb-3\">\n            <input type=\"password\" class=\"form-control\" placeholder=\"New password\" id=\"password-entry\" name=\"password-entry\" required>\n            <label for=\"password-entry\">New password</label>\n        </div>\n        <div class=\"form-floating mb-3\">\n            <input type=\"password\" class=\"form-control\" placeholder=\"Reenter password\" id=\"password-reentry\" name=\"password-reentry\" required>\n            <label for=\"password-reentry\">Reenter password</label>\n        </div>\n        <button type=\"submit\" class=\"w-100 btn btn-lg btn-primary mb-2\">Reset password</button>\n    </form>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		// Switches escaping back to div body text before the server version is written into the
		// footer.
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, java.util.Map<String, Object> params) {
		// A missing key gives null. uriInfo must be present because render uses it first, while
		// errors may be absent.
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		java.util.List<String> errors = (java.util.List<String>)params.get("errors");
		render(jteOutput, jteHtmlInterceptor, uriInfo, errors);
	}
}
