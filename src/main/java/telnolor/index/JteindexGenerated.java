/*
 * Renders the server's landing page as HTML. It writes a fixed header and navigation bar, then one
 * card per deployment linking to that deployment's context path, then a footer showing the
 * server's implementation version. renderMap takes the list out of a parameter map and hands off
 * to render, which writes straight to the supplied HtmlTemplateOutput in document order. Literal
 * markup goes through writeContent unescaped. Every value taken from a DeploymentInfo or the
 * server is written with writeUserContent after setContext names the enclosing tag and attribute,
 * so the output escapes it for that position.
 */
package telnolor.index;

import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;

import java.util.List;
import java.util.Map;

import telnolor.http.DeploymentInfo;
import telnolor.server.XMPPServer;

public final class JteindexGenerated {
	public static final String JTE_NAME = "index.jte";
	/**
	 * Read by the jte runtime, together with JTE_NAME, to relate positions in this class back to
	 * index.jte.
	 */
	public static final int[] JTE_LINE_INFO = {0,0,1,2,2,2,2,37,37,37,41,41,41,42,42,42,43,43,43,43,43,43,43,47,47,52,52,52,56,56,56,2,2,2,2};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, List<DeploymentInfo> deployments) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html>\n<head>\n\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=0.86\">\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n\t<meta charset=\"UTF-8\"/>\n\t<title>Telnolor XMPP Server</title>\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/bootstrap.min.css\">\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/custom.css\">\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"assets/css/http-api-custom.css\">\n</head>\n<body class=\"d-flex flex-column h-100\">\n<noscript>\n\t<div style=\"border: 2px solid red; margin: 3px\">\n\t\t<div style=\"color: red; font-weight: bold; padding: 10px \"><span>WARNING:</span><span>Your browser does not support JavaScript or JavaScript is disabled.</span></div>\n\t\t<div style=\"font-size: 0.9em; padding: 5px 15px\">Telnolor XMPP Server Setup uses JavaScript to validate chosen configuration options - it may not work properly without JavaScript and may result in an incorrect configuration.<br/>We strongly recommend changing web browser or enabling JavaScript in web browser configuration.</div>\n\t</div>\n</noscript>\n<nav class=\"navbar navbar-expand-md navbar-dark\" role = \"navigation\" style=\"margin-bottom: 0;\">\n\t<div class=\"navbar-header\">\n\t\t<a class=\"navbar-brand\" href=\"/\" id=\"logo\">\n\t\t\t<p>Telnolor XMPP Server</p>\n\t\t</a>\n\t</div>\n</nav>\n<main class=\"container\" style=\"max-width: 85%;\" role=\"main\">\n\t<div class=\"row\">\n\t\t<div class=\"card panel-default mb-4\">\n\t\t\t<div class=\"card-body\">\n\t\t\t\t<h5 class=\"card-title\">List of available endpoints for this server instance</h5>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n\t<div class=\"row\">\n\t\t");
		// Cards are written in list order, and an empty list leaves the row div with no children.
		for (DeploymentInfo info : deployments) {
			jteOutput.writeContent("\n\t\t\t<div class=\"col-sm-12 col-xl-6 p-2\">\n\t\t\t\t<div class=\"card panel-primary\">\n\t\t\t\t\t<div class=\"card-body\">\n\t\t\t\t\t\t<h5 class=\"card-title\">");
			jteOutput.setContext("h5", null);
			// The h5 context makes the name escape as element text, so markup in a deployment name
			// shows as literal characters.
			jteOutput.writeUserContent(info.getDeploymentName());
			jteOutput.writeContent("</h5>\n\t\t\t\t\t\t<p class=\"card-text\">");
			jteOutput.setContext("p", null);
			jteOutput.writeUserContent(info.getDeploymentDescription());
			jteOutput.writeContent("</p>\n\t\t\t\t\t\t<a href=\"");
			// The href is the context path followed by a literal slash. For example, a path of
			// /rest gives href "/rest/" and link text "Go to /rest".
			jteOutput.setContext("a", "href");
			jteOutput.writeUserContent(info.getContextPath());
			jteOutput.setContext("a", null);
			jteOutput.writeContent("/\" class=\"btn btn-telnolor text-light\">Go to ");
			jteOutput.setContext("a", null);
			jteOutput.writeUserContent(info.getContextPath());
			jteOutput.writeContent("</a>\n\t\t\t\t\t</div>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t");
		}
		jteOutput.writeContent("\n\t</div>\n</main>\n<footer class=\"footer mt-auto\">\n\t<div class=\"container-fluid d-flex flex-row-reverse\">\n\t\t<p class=\"text-secondary\">Powered by Telnolor XMPP Server ");
		jteOutput.setContext("p", null);
		jteOutput.writeUserContent(XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</p>\n\t</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// The cast is unchecked. A missing deployments key yields null, and render then throws
		// NullPointerException at the loop after the page head has already been written.
		List<DeploymentInfo> deployments = (List<DeploymentInfo>)params.get("deployments");
		render(jteOutput, jteHtmlInterceptor, deployments);
	}
}
