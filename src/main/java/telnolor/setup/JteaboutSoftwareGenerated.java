/*
 * Renders the setup wizard's introductory page. It warns that the installer is new, advises
 * backing up server files and the database before upgrading, and offers a POST form with a single
 * Next button. render contributes only the page body, and the shared layout receives the page list
 * and current page along with that body.
 */
package telnolor.setup;

import gg.jte.html.HtmlContent;
import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;

import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

public final class JteaboutSoftwareGenerated {
	public static final String JTE_NAME = "aboutSoftware.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,3,3,3,6,6,6,18,18,18,18,18,3,4,5,5,5,5};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Config config, List<SetupHandler> pages, SetupHandler currentPage) {
		// The body is an HtmlContent whose writeTo writes to the output it is given; that
		// parameter shadows the outer jteOutput.
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, pages, currentPage, new HtmlContent() {
			@Override
			public void writeTo(HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n<form class=\"form-horizontal\" method='POST'>\n    <div class=\"card mt-3\">\n        <div class=\"card-body\">\n            <p>While the Telnolor server is quite stable and well tested application the installer itself is a new addition. Take precautions especially if you upgrade the server from earlier version. Backup old server files and the database.</p>\n            <p>If you notice any problems please report them at Telnolor XMPP Server <a href=\"https://projects.telnolor.org/projects/telnolor-server/boards\">forum</a> or create a new <a href=\"https://projects.telnolor.org/projects/telnolor-server/issues/new\">issue</a>.</p>\n        </div>\n    </div>\n    <div class=\"m-3\">\n        <button class=\"btn btn-secondary\" name=\"submit\" type=\"next\">Next</button>\n    </div>\n</form>\n");
			}
		});
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// Each value is cast from the map by key. A value of the wrong type throws
		// ClassCastException, and a missing key passes null on to render.
		Config config = (Config)params.get("config");
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		SetupHandler currentPage = (SetupHandler)params.get("currentPage");
		render(jteOutput, jteHtmlInterceptor, config, pages, currentPage);
	}
}
