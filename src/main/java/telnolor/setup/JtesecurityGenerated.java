/*
 * Renders the step that sets the fallback setup credentials, inside the shared layout. The page
 * explains that these credentials are used when the database cannot be reached for authentication.
 * It then offers a username field and a password field, each prefilled from the configuration when
 * a value is stored. Leaving both blank is allowed, because neither field is marked required. The
 * form posts back to its own URL under the names username and password.
 */
package telnolor.setup;

import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

public final class JtesecurityGenerated {
	public static final String JTE_NAME = "security.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,7,7,7,20,20,20,20,20,20,20,20,20,26,26,26,26,26,26,26,26,26,35,35,35,35,35,4,5,6,6,6,6};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Config config, List<SetupHandler> pages, SetupHandler currentPage) {
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, pages, currentPage, new gg.jte.html.HtmlContent() {
			@Override
			public void writeTo(gg.jte.html.HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n<form class=\"form-horizontal\" method='POST'>\n    <div class=\"card mt-3\">\n        <h4 class=\"card-header p-3\">Security of setup</h4>\n        <div class=\"card-body\">\n            <div class=\"row mb-3\">\n                <p>By default Telnolor XMPP Server is configured to allow access to this setup page only user authorized by JID and password listed as admins.</p>\n                <p>However in rare conditions it may be impossible to access database for authentication. In this case we use separate admin credentials stored in <i>etc/init.properties</i> file.</p>\n                <p>Please enter username and password you wish to use in this situation. If you leave it blank, setup will be inaccessible without connection to database.</p>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"username\">Username</label>\n                <div class=\"col-sm-9\">\n                    <input class=\"form-control\" name=\"username\" type=\"text\" size=\"30\"");
				// The stored user is read once and reused for both the check and the write, so the
				// getter is called a single time.
				var setupUser = config.getSetupUser();
				// When the check fails, the value attribute is omitted and the field starts empty.
				if (gg.jte.runtime.TemplateUtils.isAttributeRendered(setupUser)) {
					jteOutput.writeContent(" value=\"");
					// The double-quoted attribute context escapes the user name so that a quote in
					// it cannot end the attribute early; the reset after it returns to plain
					// element text.
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(setupUser);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" />\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"password\">Password</label>\n                <div class=\"col-sm-9\">\n                    <input class=\"form-control\" name=\"password\" type=\"password\" size=\"30\"");
				// The stored password is written back into the password input's value attribute,
				// so a user returning to this step keeps it; the browser masks it on screen, but
				// it is present in the page source.
				var setupPassword = config.getSetupPassword();
				if (gg.jte.runtime.TemplateUtils.isAttributeRendered(setupPassword)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(setupPassword);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent("/>\n                </div>\n            </div>\n        </div>\n    </div>\n    <div class=\"m-3\">\n        <button class=\"btn btn-secondary\" name=\"submit\" type=\"next\">Next</button>\n    </div>\n</form>\n");
			}
		});
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// A missing config key gives null, which fails only once the layout reaches the body and
		// writeTo calls getSetupUser.
		Config config = (Config)params.get("config");
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		SetupHandler currentPage = (SetupHandler)params.get("currentPage");
		render(jteOutput, jteHtmlInterceptor, config, pages, currentPage);
	}
}
