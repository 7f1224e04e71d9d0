/*
 * Renders the shared HTML frame for the setup screens: a head with the current page title, a
 * navigation bar, an optional sidebar linking every setup page, the caller's body content and a
 * footer with the server version. Page templates call render with an HtmlContent whose writeTo
 * fills the body, and renderMap is the entry point when parameters arrive as a name-to-value map.
 * Fixed text is written with writeContent. Values from objects go through writeUserContent after
 * setContext names the element or attribute they land in, so jte escapes each value for that spot.
 */
package telnolor.setup;

import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.SetupHandler;

public final class JtelayoutGenerated {
	public static final String JTE_NAME = "layout.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,3,3,3,11,11,11,11,26,26,26,31,31,35,35,36,36,36,36,36,36,36,36,36,36,36,36,36,36,36,36,37,37,41,41,44,44,44,48,48,48,55,55,55,3,4,5,5,5,5};
	/**
	 * currentPage must be non-null because its title is read before anything else is decided;
	 * pages must be non-null too, since its size is checked.
	 */
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, List<SetupHandler> pages, SetupHandler currentPage, gg.jte.Content content) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html>\n<head>\n    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n    <meta charset=\"UTF-8\"/>\n    <title>Telnolor XMPP Server: Setup: ");
		// The title is written twice, once here in the head and once in the navigation brand
		// below, each time after switching the escaping context to the enclosing element.
		jteOutput.setContext("title", null);
		jteOutput.writeUserContent(currentPage.getTitle());
		jteOutput.writeContent("</title>\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/bootstrap.min.css\">\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/custom.css\">\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/http-api-custom.css\">\n</head>\n<body class=\"d-flex flex-column min-vh-100\">\n<noscript>\n    <div style=\"border: 2px solid red; margin: 3px\">\n        <div style=\"color: red; font-weight: bold; padding: 10px \"><span>WARNING:</span><span>Your browser does not support JavaScript or JavaScript is disabled.</span></div>\n        <div style=\"font-size: 0.9em; padding: 5px 15px\">Telnolor XMPP Server Setup uses JavaScript to validate chosen configuration options - it may not work properly without JavaScript and may result in an incorrect configuration.<br/>We strongly recommend changing web browser or enabling JavaScript in web browser configuration.</div>\n    </div>\n</noscript>\n<nav class=\"navbar navbar-expand-md navbar-dark\" role = \"navigation\" style=\"margin-bottom: 0;\">\n    <div class=\"navbar-header\">\n        <a class=\"navbar-brand\" href=\"/\" id=\"logo\">\n            <p>");
		jteOutput.setContext("p", null);
		jteOutput.writeUserContent(currentPage.getTitle());
		jteOutput.writeContent("</p>\n        </a>\n    </div>\n</nav>\n<main class=\"container-fluid p-0 d-flex flex-grow-1\" role=\"main\">\n    ");
		// The sidebar is left out only when exactly one page exists: with three pages it lists
		// three links, and with an empty list it still draws an empty sidebar.
		if (pages.size() != 1) {
			jteOutput.writeContent("\n        <div class=\"sidebar d-flex\" >\n            <div class=\"ps-0 w-100\">\n                <ul class=\"list-group list-group-flush\">\n                    ");
			for (SetupHandler page : pages) {
				jteOutput.writeContent("\n                        <a class=\"list-group-item list-group-item-action");
				// This is an identity comparison, so only the very instance passed as currentPage
				// gets the active class, not an equal copy.
				if (page == currentPage) {
					jteOutput.writeContent(" active");
				}
				jteOutput.writeContent("\"");
				// Dropping the first character of the path turns a path such as /license into the
				// relative link license; an empty path makes substring throw.
				var href = page.getPath().substring(1);
				// When this check fails, the href attribute is omitted and the link has no target.
				if (gg.jte.runtime.TemplateUtils.isAttributeRendered(href)) {
					jteOutput.writeContent(" href=\"");
					jteOutput.setContext("a", "href");
					jteOutput.writeUserContent(href);
					// The context is reset once the attribute closes, so later text is not escaped
					// as an attribute value.
					jteOutput.setContext("a", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent("><i class=\"fa fa-fw\"></i>");
				jteOutput.setContext("a", null);
				jteOutput.writeUserContent(page.getTitle());
				jteOutput.writeContent("</a>\n                    ");
			}
			jteOutput.writeContent("\n                </ul>\n            </div>\n        </div>\n    ");
		}
		jteOutput.writeContent("\n    <div class=\"flex-grow-1 d-flex flex-column\">\n        <div class=\"ps-4 pe-4\">\n            ");
		jteOutput.setContext("div", null);
		// jte writes the content by calling its writeTo, so the page body renders here, between
		// the sidebar and the footer.
		jteOutput.writeUserContent(content);
		jteOutput.writeContent("\n        </div>\n        <footer class=\"footer mt-auto\">\n            <div class=\"container-fluid d-flex flex-row-reverse\">\n                <p class=\"text-secondary\">Powered by Telnolor XMPP Server ");
		jteOutput.setContext("p", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</p>\n            </div>\n        </footer>\n    </div>\n</main>\n<script src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// These are unchecked casts: a missing key yields null, and a value of another type fails
		// with a ClassCastException here or when it is used.
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		SetupHandler currentPage = (SetupHandler)params.get("currentPage");
		gg.jte.Content content = (gg.jte.Content)params.get("content");
		render(jteOutput, jteHtmlInterceptor, pages, currentPage, content);
	}
}
