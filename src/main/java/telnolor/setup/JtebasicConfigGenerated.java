/*
 * Renders the basic-configuration step of the setup wizard. It writes a POST form with a
 * configuration-type select, default XMPP domain, administrator JIDs, admin password and database
 * select, each pre-filled from a Config. The form body is handed as HtmlContent to the shared
 * layout together with the page list and current page. Configuration types and their labels come
 * from the BasicConfigPage, database choices come from SchemaLoader, and an inline script shows
 * the chosen database's warning text whenever the selection changes.
 */
package telnolor.setup;

import gg.jte.html.HtmlContent;
import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;
import gg.jte.runtime.TemplateUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import telnolor.db.util.SchemaLoader;
import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;
import telnolor.http.modules.setup.pages.BasicConfigPage;
import telnolor.kernel.beans.selector.ConfigTypeEnum;
import telnolor.xmpp.jid.BareJID;

public final class JtebasicConfigGenerated {
	public static final String JTE_NAME = "basicConfig.jte";
	/**
	 * Read by the jte runtime, together with JTE_NAME, to relate positions in this class back to
	 * basicConfig.jte.
	 */
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,5,6,7,8,8,8,8,11,11,11,23,23,24,24,24,24,24,24,24,24,24,24,24,24,24,24,24,24,25,25,33,33,33,33,33,33,33,33,33,41,41,41,41,41,41,41,41,41,49,49,49,49,49,49,49,49,49,58,58,59,59,59,59,59,59,59,59,59,60,60,60,60,60,61,61,61,61,61,62,62,62,62,62,62,62,62,62,62,62,62,63,63,88,88,88,88,88,8,9,10,10,10,10};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Config config, List<SetupHandler> pages, BasicConfigPage currentPage) {
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, pages, currentPage, new HtmlContent() {
			@Override
			public void writeTo(HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n<form class=\"form-horizontal\" method='POST'>\n    <div class=\"card mt-3\">\n        <div class=\"card-body\">\n            <p>On this panel you can specify basic configuration settings for the Telnolor server.</p>\n            <p>Based on your selection here more configuration options might be presented later on. After the configuration is complete config.tdsl file will be created.</p>\n            <p>You can optionally restart the server at the end of the process if you like.</p>\n\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"configType\">Configuration type</label>\n                <div class=\"col-sm-9\">\n                    <select class=\"form-select\" name=\"configType\" required>\n                        ");
				// Writes one option per configuration type, in the order getConfigTypes returns
				// them. The submitted value is the enum constant's name.
				for (ConfigTypeEnum type : currentPage.getConfigTypes()) {
					jteOutput.writeContent("\n                            <option");
					// An enum constant's name() is never null, so the value attribute is always
					// written here.
					var __jte_html_attribute_0 = type.name();
					if (TemplateUtils.isAttributeRendered(__jte_html_attribute_0)) {
						jteOutput.writeContent(" value='");
						jteOutput.setContext("option", "value");
						jteOutput.writeUserContent(__jte_html_attribute_0);
						jteOutput.setContext("option", null);
						jteOutput.writeContent("'");
					}
					// Enum constants are singletons, so == marks the option matching the current
					// configuration. If getConfigType() returns null, no option is marked and the
					// browser shows the first one.
					var __jte_html_attribute_1 = type == config.getConfigType();
					if (__jte_html_attribute_1) {
						jteOutput.writeContent(" selected");
					}
					jteOutput.writeContent(" >");
					jteOutput.setContext("option", null);
					// The option text is the page's label for the type, escaped as element
					// content, while the value stays the raw enum name.
					jteOutput.writeUserContent(currentPage.getConfigTypeEnumLabel(type));
					jteOutput.writeContent("</option>\n                        ");
				}
				jteOutput.writeContent("\n                    </select>\n                </div>\n            </div>\n\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"virtualDomain\">Your XMPP (Jabber) default domain</label>\n                <div class=\"col-sm-9\">\n                    <input class=\"form-control\" name=\"virtualDomain\" type=\"text\" size=\"30\"");
				// isAttributeRendered drops the whole value attribute when the domain is null, so
				// the field then starts empty.
				var __jte_html_attribute_2 = config.getDefaultVirtualDomain();
				if (TemplateUtils.isAttributeRendered(__jte_html_attribute_2)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(__jte_html_attribute_2);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" required/>\n                    <div class=\"invalid-feedback\">Domain name is required</div>\n                </div>\n            </div>\n\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"admins\">Server administrators</label>\n                <div class=\"col-sm-9\">\n                    <input class=\"form-control\" name=\"admins\" type=\"text\" size=\"30\"");
				// The administrator JIDs are joined with commas and no spaces, so two JIDs j1 and
				// j2 become the single value "j1,j2". Their order is that of the collection
				// getAdmins returns.
				var __jte_html_attribute_3 = config.getAdmins().stream().map(BareJID::toString).collect(Collectors.joining(","));
				if (TemplateUtils.isAttributeRendered(__jte_html_attribute_3)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(__jte_html_attribute_3);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" required/>\n                    <div class=\"invalid-feedback\">Admin user JID is required</div>\n                </div>\n            </div>\n\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"adminPwd\">Admin password</label>\n                <div class=\"col-sm-9\">\n                    <input class=\"form-control\" name=\"adminPwd\" type=\"password\" placeholder=\"password\" aria-label=\"password input\" aria-describedby=\"password-input\" size=\"30\"");
				// The stored admin password is written back into the password field's value
				// attribute, so a re-rendered form keeps it filled in.
				var __jte_html_attribute_4 = config.getAdminPwd();
				if (TemplateUtils.isAttributeRendered(__jte_html_attribute_4)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(__jte_html_attribute_4);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" required/>\n                    <div class=\"invalid-feedback\">Admin password is required</div>\n                </div>\n            </div>\n\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"dbType\">Select database</label>\n                <div class=\"col-sm-9\">\n                    <select class=\"form-select\" id=\"dbType\" name=\"dbType\" required onchange=\"onDbTypeChange()\">\n                        ");
				// Writes one option per database type SchemaLoader reports, including types that
				// are not available.
				for (SchemaLoader.TypeInfo type : SchemaLoader.getAllSupportedTypes()) {
					jteOutput.writeContent("\n                            <option");
					var __jte_html_attribute_5 = type.getName();
					if (TemplateUtils.isAttributeRendered(__jte_html_attribute_5)) {
						jteOutput.writeContent(" value='");
						jteOutput.setContext("option", "value");
						jteOutput.writeUserContent(__jte_html_attribute_5);
						jteOutput.setContext("option", null);
						jteOutput.writeContent("'");
					}
					jteOutput.writeContent("\n                                   ");
					// A type is preselected only when it is available and is the configured one. A
					// configured but unavailable type therefore leaves no option marked selected.
					var __jte_html_attribute_6 = type.isAvailable() && type == config.getDbType();
					if (__jte_html_attribute_6) {
						jteOutput.writeContent(" selected");
					}
					jteOutput.writeContent("\n                                   ");
					// Unavailable types are listed but disabled, so the browser won't let them be
					// chosen or submitted.
					var __jte_html_attribute_7 = !type.isAvailable();
					if (__jte_html_attribute_7) {
						jteOutput.writeContent(" disabled");
					}
					jteOutput.writeContent("\n                                   ");
					// The warning text goes into a non-standard warning attribute, escaped for
					// that attribute, where onDbTypeChange reads it back. A null warning omits the
					// attribute.
					var __jte_html_attribute_8 = type.getWarning();
					if (TemplateUtils.isAttributeRendered(__jte_html_attribute_8)) {
						jteOutput.writeContent(" warning=\"");
						jteOutput.setContext("option", "warning");
						jteOutput.writeUserContent(__jte_html_attribute_8);
						jteOutput.setContext("option", null);
						jteOutput.writeContent("\"");
					}
					jteOutput.writeContent(">");
					jteOutput.setContext("option", null);
					jteOutput.writeUserContent(type.getLabel());
					jteOutput.writeContent("</option>\n                        ");
				}
				// onDbTypeChange runs from the select's onchange handler. It finds the option
				// whose value equals the select's current value and writes that option's warning
				// into #dbTypeWarning, or clears the box with '' when the option has no warning
				// attribute.
				jteOutput.writeContent("\n                    </select>\n                    <div id='dbTypeWarning' class=\"dbTypeWarning\"></div>\n                </div>\n            </div>\n        </div>\n    </div>\n    <div class=\"m-3\">\n        <button class=\"btn btn-secondary\" name=\"submit\" type=\"next\">Next</button>\n    </div>\n\n</form>\n\n    <script>\n        function onDbTypeChange() {\n            var select = document.getElementById('dbType');\n            for (var i=0; i<select.children.length; i++) {\n                var it = select.children[i];\n                if (it.value === select.value) {\n                    var warn = document.getElementById('dbTypeWarning');\n                    warn.innerHTML = it.getAttribute('warning') || '';\n                }\n            }\n        }\n    </script>\n");
			}
		});
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// Values are cast from the map by key. currentPage must be a BasicConfigPage or the cast
		// throws ClassCastException, and missing keys pass null on to render.
		Config config = (Config)params.get("config");
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		BasicConfigPage currentPage = (BasicConfigPage)params.get("currentPage");
		render(jteOutput, jteHtmlInterceptor, config, pages, currentPage);
	}
}
