/*
 * Writes the dashboard's page frame straight into the given output in document order. Fixed HTML
 * goes through writeContent, and each request-dependent value goes through writeUserContent after
 * setContext has named the tag and attribute it lands in, so it is escaped for that spot. Links
 * are built from the deployment's base URI. The signed-in user decides whether the name and the
 * admin controls appear, and the page's own body arrives as content. renderMap is the entry point
 * for a parameter map, whose keys must equal the parameter names of render.
 */
package telnolor.dashboard;

import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;
import gg.jte.runtime.TemplateUtils;

import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import telnolor.http.modules.dashboard.ServerInfoHandler;

/**
 * Renders the shared page frame of the dashboard: head with the common assets, navigation bar with
 * the signed-in user, the page body passed in as content, a footer with the server version and,
 * for an admin, the server logo upload modal.
 */
public final class JtelayoutGenerated {
	public static final String JTE_NAME = "layout.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,5,5,5,5,12,12,12,16,16,16,16,16,16,16,16,16,19,19,19,19,19,19,19,19,19,22,22,23,23,23,23,25,25,26,26,26,27,27,27,27,27,27,27,27,27,28,28,28,33,33,33,33,33,33,39,39,39,42,42,42,5,5,5,5};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, SecurityContext securityContext, UriInfo uriInfo, HttpServletRequest request, gg.jte.Content content) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html>\n<head>\n    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n    <meta charset=\"UTF-8\"/>\n    <title>Telnolor XMPP Server: Dashboard</title>\n    ");
		// The shared head part gets only uriInfo, so everything it adds is derived from the base
		// URI.
		JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n</head>\n<body class=\"d-flex flex-column min-vh-100\">\n<nav class=\"navbar navbar-expand-md navbar-dark\" role = \"navigation\" style=\"margin-bottom: 0;\">\n    <div class=\"container-fluid\">\n        <a class=\"navbar-brand\"");
		// The brand links to the dashboard root, which leads on to server info.
		var __jte_html_attribute_0 = uriInfo.getBaseUriBuilder().build().getPath();
		// When the value does not count as renderable, the whole href attribute is left out rather
		// than written empty.
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_0)) {
			jteOutput.writeContent(" href=\"");
			// The context is set just before the value and reset to the tag with no attribute
			// right after, so the literal closing quote that follows is not treated as part of the
			// attribute value.
			jteOutput.setContext("a", "href");
			jteOutput.writeUserContent(__jte_html_attribute_0);
			jteOutput.setContext("a", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(" id=\"logo\">Telnolor XMPP Server</a>\n        <ul class=\"navbar-nav me-auto\">\n            <li class=\"nav-item\"><a class=\"nav-link\"");
		// path(class, method) appends the @Path of info alone, so with the deployment under
		// /dashboard this yields the path of /dashboard/server/info.
		var __jte_html_attribute_1 = uriInfo.getBaseUriBuilder().path(ServerInfoHandler.class, "info").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_1)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("a", "href");
			jteOutput.writeUserContent(__jte_html_attribute_1);
			jteOutput.setContext("a", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent("><i class=\"bi bi-info-circle me-1\"></i>Server info</a></li>\n        </ul>\n        ");
		// An admin gets the button that opens the logo upload modal rendered at the end of the body.
		if (securityContext.isUserInRole("admin")) {
			jteOutput.writeContent("\n        <button type=\"button\" class=\"btn btn-sm btn-outline-light me-2\" data-bs-toggle=\"modal\" data-bs-target=\"#logoUpload\"><i class=\"bi bi-image me-1\"></i>Server logo</button>\n        ");
		}
		jteOutput.writeContent("\n        ");
		// Nobody signed in, as on an error page reached without credentials, leaves out the name.
		if (securityContext.getUserPrincipal() != null) {
			jteOutput.writeContent("\n        <span class=\"navbar-text\"><i class=\"bi bi-person-circle me-1\"></i>");
			jteOutput.setContext("span", null);
			// The name is whatever the authentication put into the principal, escaped here as span
			// text.
			jteOutput.writeUserContent(securityContext.getUserPrincipal().getName());
			jteOutput.writeContent("</span>\n        ");
		}
		jteOutput.writeContent("\n    </div>\n</nav>\n<main class=\"container-fluid p-0 flex-grow-1\" role=\"main\">\n    ");
		jteOutput.setContext("main", null);
		// The page body is written as user content in the main context, so the output decides how
		// to emit it rather than taking it as fixed markup.
		jteOutput.writeUserContent(content);
		jteOutput.writeContent("\n</main>\n<footer class=\"footer mt-auto\">\n    <div class=\"container-fluid d-flex flex-row-reverse\">\n        <p class=\"text-secondary\">Powered by Telnolor XMPP Server ");
		jteOutput.setContext("p", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</p>\n    </div>\n</footer>\n");
		// This repeats the admin check of the navigation button; the button's data-bs-target
		// "#logoUpload" only finds a modal when this branch runs too, so both conditions must
		// change together.
		if (securityContext.isUserInRole("admin")) {
			jteOutput.writeContent("\n");
			// The modal posts the cropped image to the logo endpoint and deletes it there.
			JteimageUploadGenerated.render(jteOutput, jteHtmlInterceptor, "logoUpload", uriInfo.getBaseUriBuilder().path(ServerInfoHandler.class, "getLogo").build().getPath(), "Server logo", "Choose a JPEG image to show as the logo of this server.", true, 1024);
		}
		jteOutput.writeContent("\n<script");
		// The script tag comes last, after the modal markup, and its file name is one that
		// AssetsServlet maps to a library jar.
		var __jte_html_attribute_2 = uriInfo.getBaseUriBuilder().path("assets/js/bootstrap.bundle.min.js").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_2)) {
			jteOutput.writeContent(" src=\"");
			jteOutput.setContext("script", "src");
			jteOutput.writeUserContent(__jte_html_attribute_2);
			jteOutput.setContext("script", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent("></script>\n</body>\n</html>");
	}
	/**
	 * Each parameter is taken by name and cast; a missing key gives null, and a value of the wrong
	 * type throws ClassCastException before anything is written.
	 */
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		SecurityContext securityContext = (SecurityContext)params.get("securityContext");
		UriInfo uriInfo = (UriInfo)params.get("uriInfo");
		HttpServletRequest request = (HttpServletRequest)params.get("request");
		gg.jte.Content content = (gg.jte.Content)params.get("content");
		render(jteOutput, jteHtmlInterceptor, securityContext, uriInfo, request, content);
	}
}
