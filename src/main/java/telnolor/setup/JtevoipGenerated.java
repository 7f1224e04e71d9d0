/*
 * Renders the VoIP setup step as an HTML form inside the shared page layout. render hands pages
 * and currentPage to JtelayoutGenerated.render together with an anonymous HtmlContent, and that
 * content's writeTo emits the form body when the layout writes it. Each field is pre-filled from
 * config.getVoipConfig(): select options are marked by comparing enum constant names, and text
 * values go through writeUserContent inside an input value context. renderMap pulls the same three
 * arguments out of a map by key and delegates to render.
 */
package telnolor.setup;

import gg.jte.html.HtmlContent;
import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;
import gg.jte.runtime.TemplateUtils;

import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

public final class JtevoipGenerated {
	/**
	 * Template name paired with this class, kept as a public constant next to the line table
	 * below.
	 */
	public static final String JTE_NAME = "voip.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,7,7,7,23,23,23,23,23,24,24,24,24,24,25,25,25,25,25,26,26,26,26,26,33,33,33,33,33,33,33,33,33,39,39,39,39,39,39,39,39,39,46,46,46,46,46,47,47,47,47,47,48,48,48,48,48,55,55,55,55,55,55,55,55,55,61,61,61,61,61,61,61,61,61,70,70,70,70,70,4,5,6,6,6,6};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Config config, List<SetupHandler> pages, SetupHandler currentPage) {
		// The body is not written here; the layout receives it as HtmlContent and calls writeTo
		// with its own output at the point it chooses.
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, pages, currentPage, new HtmlContent() {
			@Override
			public void writeTo(HtmlTemplateOutput jteOutput) {
				// With no action attribute the form posts back to the current URL, so the same
				// handler that rendered the page receives the submitted fields.
				jteOutput.writeContent("\n<form class=\"form-horizontal\" method='POST'>\n    <div class=\"card mt-3\">\n        <h4 class=\"card-header p-3\">VoIP configuration</h4>\n        <div class=\"card-body\">\n            <div class=\"row mb-3\">\n                <p>By default Telnolor XMPP Server is allows VoIP communication over XMPP.</p>\n                <p>To improve connectivity and reliability of VoIP connections, it is suggested to provide Telnolor XMPP Server with TURN server connectivity details.</p>\n                <p>Those details will be shared with XMPP clients that will have accounts on your server, allowing them to use TURN server for VoIP connections</p>\n                <p></p>\n                <p>Do not fill out the form if you want to skip VoIP configuration.</p>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"type\">Type</label>\n                <div class=\"col-sm-9\">\n                    <select id=\"type\" class=\"form-select\" name=\"type\" required>\n                        <option");
				// Matching uses the exact, case-sensitive constant name, so a constant named
				// "TURN" would leave every option unselected and the browser would show the first
				// one. getType() must not return null here, because unlike transport it is not
				// null-checked before name().
				var turnSelected = config.getVoipConfig().getType().name().equals("turn");
				if (turnSelected) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"turn\">TURN</option>\n                        <option");
				// Each option repeats the getVoipConfig().getType() lookup, so at most one of
				// these four comparisons can be true for a given type.
				var turnsSelected = config.getVoipConfig().getType().name().equals("turns");
				if (turnsSelected) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"turns\">TURNS</option>\n                        <option");
				var stunSelected = config.getVoipConfig().getType().name().equals("stun");
				if (stunSelected) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"stun\">STUN</option>\n                        <option");
				var stunsSelected = config.getVoipConfig().getType().name().equals("stuns");
				if (stunsSelected) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"stuns\">STUNS</option>\n                    </select>\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"host\">Host</label>\n                <div class=\"col-sm-9\">\n                    <input id=\"host\" class=\"form-control\" name=\"host\" type=\"text\" size=\"6s0\"");
				var host = config.getVoipConfig().getHost();
				// When isAttributeRendered reports false, the whole value attribute is left out
				// and the input renders empty rather than with value="".
				if (TemplateUtils.isAttributeRendered(host)) {
					jteOutput.writeContent(" value=\"");
					// Setting the input/value context makes writeUserContent escape host for an
					// attribute value; resetting it to null afterwards stops the closing quote and
					// later markup from being treated as attribute content.
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(host);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" />\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"port\">Port</label>\n                <div class=\"col-sm-9\">\n                    <input id=\"port\" class=\"form-control\" name=\"port\" type=\"number\" required");
				var port = config.getVoipConfig().getPort();
				// Port goes through the same attribute check as the strings, so whether a value
				// appears depends on what isAttributeRendered reports for its type.
				if (TemplateUtils.isAttributeRendered(port)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(port);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" />\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"transport\">Transport</label>\n                <div class=\"col-sm-9\">\n                    <select id=\"transport\" class=\"form-select\" name=\"transport\">\n                        <option");
				// A null transport selects the None option, whose empty value is what the form
				// then submits.
				var transportNone = config.getVoipConfig().getTransport() == null;
				if (transportNone) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"\">None</option>\n                        <option");
				// The null test comes first so that, when transport is null, the short-circuit
				// skips name() and no exception is thrown; the result is simply false.
				var transportTcp = config.getVoipConfig().getTransport() != null && config.getVoipConfig().getTransport().name().equals("tcp");
				if (transportTcp) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"tcp\">TCP</option>\n                        <option");
				var transportUdp = config.getVoipConfig().getTransport() != null && config.getVoipConfig().getTransport().name().equals("udp");
				if (transportUdp) {
					jteOutput.writeContent(" selected");
				}
				jteOutput.writeContent(" value=\"udp\">UDP</option>\n                    </select>\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"username\">Username</label>\n                <div class=\"col-sm-9\">\n                    <input id=\"username\" class=\"form-control\" name=\"username\" type=\"text\" size=\"30\"");
				var username = config.getVoipConfig().getUsername();
				if (TemplateUtils.isAttributeRendered(username)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(username);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent(" />\n                </div>\n            </div>\n            <div class=\"row mb-3\">\n                <label class=\"col-sm-3 col-form-label\" for=\"password\">Password</label>\n                <div class=\"col-sm-9\">\n                    <input id=\"password\" class=\"form-control\" name=\"password\" type=\"password\" size=\"30\"");
				var password = config.getVoipConfig().getPassword();
				// Follows the same pattern as username: the stored password is escaped into the
				// value attribute only when isAttributeRendered allows it.
				if (TemplateUtils.isAttributeRendered(password)) {
					jteOutput.writeContent(" value=\"");
					jteOutput.setContext("input", "value");
					jteOutput.writeUserContent(password);
					jteOutput.setContext("input", null);
					jteOutput.writeContent("\"");
				}
				jteOutput.writeContent("/>\n                </div>\n            </div>\n        </div>\n    </div>\n    <div class=\"m-3\">\n        <button class=\"btn btn-secondary\" name=\"submit\" type=\"next\">Next</button>\n    </div>\n</form>\n");
			}
		});
	}
	/**
	 * Entry point for callers that hold parameters in a map; the keys must be exactly "config",
	 * "pages" and "currentPage".
	 */
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// A missing key yields null, which reaches render unchanged, and a value of the wrong type
		// fails here with ClassCastException.
		Config config = (Config)params.get("config");
		// The cast is unchecked, so list element types are not verified until the layout actually
		// uses the elements.
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		SetupHandler currentPage = (SetupHandler)params.get("currentPage");
		render(jteOutput, jteHtmlInterceptor, config, pages, currentPage);
	}
}
