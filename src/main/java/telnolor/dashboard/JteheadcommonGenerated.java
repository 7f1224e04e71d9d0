/*
 * Writes the shared head tags: stylesheet links and a script tag for a fixed set of bundled
 * assets, then one link per custom CSS file and one script per custom JavaScript file reported by
 * DashboardHandler. Every URL is built from the request's base URI through UriInfo by appending a
 * path under assets/ and keeping only the path part. This keeps the tags relative to wherever the
 * dashboard is mounted. The fixed tags come first and the custom ones last, in the order the
 * custom lists yield them.
 */
package telnolor.dashboard;

import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;
import gg.jte.runtime.TemplateUtils;

import jakarta.ws.rs.core.UriInfo;

import java.util.Map;

import telnolor.http.modules.dashboard.DashboardHandler;

public final class JteheadcommonGenerated {
	public static final String JTE_NAME = "head-common.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,2,2,2,4,4,4,4,4,4,4,4,4,4,5,5,5,5,5,5,5,5,5,6,6,6,6,6,6,6,6,6,7,7,7,7,7,7,7,7,7,8,9,9,9,9,9,9,9,9,9,10,10,10,10,10,10,10,10,10,11,11,12,12,13,13,13,13,13,13,13,13,13,14,14,15,15,16,16,16,16,16,16,16,16,16,17,17,17,17,2,2,2,2};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, UriInfo uriInfo) {
		jteOutput.writeContent("\n<link rel=\"stylesheet\" type=\"text/css\"");
		var __jte_html_attribute_0 = uriInfo.getBaseUriBuilder().path("assets/css/bootstrap.min.css").build().getPath();
		// When isAttributeRendered rejects the value, the whole href attribute is left out and the
		// tag is written bare rather than with an empty href.
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_0)) {
			jteOutput.writeContent(" href=\"");
			// The href context makes jte escape the path as an attribute value; resetting the
			// context to null afterwards marks the attribute as closed before the next literal is
			// written.
			jteOutput.setContext("link", "href");
			jteOutput.writeUserContent(__jte_html_attribute_0);
			jteOutput.setContext("link", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n<link rel=\"stylesheet\" type=\"text/css\"");
		var __jte_html_attribute_1 = uriInfo.getBaseUriBuilder().path("assets/css/custom.css").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_1)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("link", "href");
			jteOutput.writeUserContent(__jte_html_attribute_1);
			jteOutput.setContext("link", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n<link rel=\"stylesheet\" type=\"text/css\"");
		var __jte_html_attribute_2 = uriInfo.getBaseUriBuilder().path("assets/css/http-api-custom.css").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_2)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("link", "href");
			jteOutput.writeUserContent(__jte_html_attribute_2);
			jteOutput.setContext("link", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n<link rel=\"stylesheet\" type=\"text/css\"");
		var __jte_html_attribute_3 = uriInfo.getBaseUriBuilder().path("assets/css/bootstrap-icons.min.css").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_3)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("link", "href");
			jteOutput.writeUserContent(__jte_html_attribute_3);
			jteOutput.setContext("link", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n");
		jteOutput.writeContent("\n<link rel=\"stylesheet\" type=\"text/css\"");
		var __jte_html_attribute_4 = uriInfo.getBaseUriBuilder().path("assets/css/cropper.min.css").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_4)) {
			jteOutput.writeContent(" href=\"");
			jteOutput.setContext("link", "href");
			jteOutput.writeUserContent(__jte_html_attribute_4);
			jteOutput.setContext("link", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n<script");
		// Cropper's stylesheet and script are included on every page that uses these head tags,
		// which is what lets the image upload modal's inline script call new Cropper.
		var __jte_html_attribute_5 = uriInfo.getBaseUriBuilder().path("assets/js/cropper.min.js").build().getPath();
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_5)) {
			jteOutput.writeContent(" src=\"");
			jteOutput.setContext("script", "src");
			jteOutput.writeUserContent(__jte_html_attribute_5);
			jteOutput.setContext("script", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent("></script>\n");
		// Custom assets are looked up through the static handler on each render, after all fixed
		// tags have been written.
		var customAssets = DashboardHandler.getHandler().getCustomAssets();
		jteOutput.writeContent("\n");
		// Custom stylesheets follow the fixed ones, so by CSS cascade order their rules override
		// equally specific rules from bootstrap or custom.css. Each name is relative to assets/;
		// for example, theme/dark.css becomes /app/assets/theme/dark.css under the base URI above.
		for (var cssfile : customAssets.cssFiles()) {
			jteOutput.writeContent("\n    <link rel=\"stylesheet\" type=\"text/css\"");
			var __jte_html_attribute_6 = uriInfo.getBaseUriBuilder().path("assets/" + cssfile).build().getPath();
			if (TemplateUtils.isAttributeRendered(__jte_html_attribute_6)) {
				jteOutput.writeContent(" href=\"");
				jteOutput.setContext("link", "href");
				jteOutput.writeUserContent(__jte_html_attribute_6);
				jteOutput.setContext("link", null);
				jteOutput.writeContent("\"");
			}
			jteOutput.writeContent(">\n");
		}
		jteOutput.writeContent("\n");
		// Custom scripts come last, after cropper.min.js, and since none carry async or defer they
		// run in list order.
		for (var jsFile : customAssets.jsFiles()) {
			jteOutput.writeContent("\n    <script");
			var __jte_html_attribute_7 = uriInfo.getBaseUriBuilder().path("assets/" + jsFile).build().getPath();
			if (TemplateUtils.isAttributeRendered(__jte_html_attribute_7)) {
				jteOutput.writeContent(" src=\"");
				jteOutput.setContext("script", "src");
				jteOutput.writeUserContent(__jte_html_attribute_7);
				jteOutput.setContext("script", null);
				jteOutput.writeContent("\"");
			}
			jteOutput.writeContent("></script>\n");
		}
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// Only uriInfo is read from the map; a missing entry yields null, and render then fails at
		// its first getBaseUriBuilder call.
		UriInfo uriInfo = (UriInfo)params.get("uriInfo");
		render(jteOutput, jteHtmlInterceptor, uriInfo);
	}
}
