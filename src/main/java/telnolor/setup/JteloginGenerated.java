/*
 * Renders the standalone sign-in page for the setup as a complete HTML document that does not use
 * the shared layout. The only value taken from outside is the server version in the footer;
 * everything else is fixed text. The form posts username and password fields back to the page's
 * own URL, since it sets no action. Both fields are marked required, so the browser blocks an
 * empty submission.
 */
package telnolor.setup;

import java.util.Map;

public final class JteloginGenerated {
	public static final String JTE_NAME = "login.jte";
	public static final int[] JTE_LINE_INFO = {44,44,44,44,44,44,44,44,44,48,48,48,48,48,48};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor) {
		// The inline style block sets the logo image through CSS content, so the img element below
		// has no src attribute of its own.
		jteOutput.writeContent("<!DOCTYPE html>\n<html>\n<head>\n    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n    <meta charset=\"UTF-8\"/>\n    <title>Telnolor XMPP Server: Setup</title>\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/bootstrap.min.css\">\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/custom.css\">\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/http-api-custom.css\">\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(assets/images/logo.png);\n        }\n    </style>\n</head>\n<body class=\"d-flex flex-column min-vh-100\">\n<noscript>\n    <div style=\"border: 2px solid red; margin: 3px\">\n        <div style=\"color: red; font-weight: bold; padding: 10px \"><span>WARNING:</span><span>Your browser does not support JavaScript or JavaScript is disabled.</span></div>\n        <div style=\"font-size: 0.9em; padding: 5px 15px\">Telnolor XMPP Server Setup uses JavaScript to validate chosen configuration options - it may not work properly without JavaScript and may result in an incorrect configuration.<br/>We strongly recommend changing web browser or enabling JavaScript in web browser configuration.</div>\n    </div>\n</noscript>\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <form style=\"width: 300px\" method=\"post\">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n        <div class=\"form-floating mb-3\">\n            <input id=\"username\" type=\"text\" name=\"username\" placeholder=\"ser\" class=\"form-control\" required>\n            <label for=\"username\">Username</label>\n        </div>\n        <div class=\"form-floating mb-3\">\n            <input id=\"password\" type=\"password\" name=\"password\" placeholder=\"*****\" class=\"form-control\" required>\n            <label for=\"password\">Password</label>\n        </div>\n        <button type=\"submit\" class=\"w-100 btn btn-lg btn-primary\"><i class=\"bi bi-key me-2\"></i>Sign in</button>\n    </form>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		// The version sits as text inside a div, so the div context is set before it is written
		// and escaped.
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n<script src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</body>\n</html>");
	}
	/**
	 * The parameter map is ignored because the page takes no parameters, so any map, including an
	 * empty or null one, renders the same page.
	 */
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		render(jteOutput, jteHtmlInterceptor);
	}
}
