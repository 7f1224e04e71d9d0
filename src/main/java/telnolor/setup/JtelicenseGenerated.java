/*
 * Renders the license step of the setup inside the shared layout, choosing its text from the
 * configuration. render passes the layout an anonymous HtmlContent, so the layout writes its head
 * and sidebar first and only then calls writeTo to emit this page's form. config is read only at
 * that point. When the installation includes the trial clustering component, the form shows its
 * trial terms and a required name field; otherwise it shows a short open-source notice. The form
 * posts to the page's own URL because it has no action attribute.
 */
package telnolor.setup;

import java.util.List;
import java.util.Map;

import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;

public final class JtelicenseGenerated {
	public static final String JTE_NAME = "license.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,3,3,3,6,6,6,10,10,19,19,19,19,19,19,19,19,19,21,21,23,23,30,30,30,30,30,3,4,5,5,5,5};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Config config, List<SetupHandler> pages, SetupHandler currentPage) {
		// The body is built lazily: writeTo runs only when the layout reaches its content slot,
		// and it uses the captured config.
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, pages, currentPage, new gg.jte.html.HtmlContent() {
			@Override
			public void writeTo(gg.jte.html.HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n<form class=\"form-horizontal\" method='POST'>\n    <div class=\"card mt-3\">\n        <div class=\"card-body\">\n            ");
				// Only this flag picks which of the two blocks is written.
				if (config.installationContainsACS()) {
					// The name input carries the required attribute, so the browser will not
					// submit the form while the field is empty; this applies only in the trial
					// branch.
					jteOutput.writeContent("\n                <p>This installation package contains a free trial version of the Telnolor Advanced Clustering Strategy (&quot;ACS&quot;) software, which you as a licensee may use for the term of your agreement with Telnolor.</p>\n                <p>ACS is not open source software, it is Telnolor&#96;s proprietary software and constitutes the valuable intellectual property of Telnolor.</p>\n                <p>The free trial granted hereunder does not grant you the right to sublicense ACS to third parties, to copy ACS for third party use, or to use ACS in connection with production systems or for commercial purposes. ACS is provided free of charge for non-commercial testing and development purposes only. Any use of ACS other than for non-commercial testing and development purposes requires the purchase of a license from Telnolor.</p>\n                <p>If you activate the ACS software under this free trial, you should understand that it will send certain statistical information to Telnolor&#96;s servers on a regular basis. If ACS cannot access our servers to send this statistical information, it will stop working. If this occurs, please contact your Telnolor representative to resolve the issue and discuss upgrading to a full version of the ACS software. If ACS is installed but not activated, no statistical information will be sent to Telnolor&#96;s servers.</p>\n                <p>If you enjoy your free trial version of ACS, please contact your Telnolor representative to obtain a commercial license for the full version of the ACS software. The full commercial version of ACS does not send statistical information to Telnolor's servers.</p>\n                <p>By activating this free trial version of ACS you agree and accept that certain statistical information of yours (such as DNS domain names, host names, number of online users, number of cluster nodes, etc.) which may be considered confidential and proprietary, will be sent to Telnolor. You accept and confirm that such information, which may be considered confidential or proprietary, may be transferred to Telnolor&#96;s servers. You hereby consent to such transfer and waive any rights to this information. You also hereby agree that you will not pursue any remedy at law as a result of the information transfer.</p>\n                <div class=\"mb-3\">\n                    <label class=\"form-label\" for='companyName'>To confirm please enter your name or company name below</label>\n                    <input class=\"form-control\" type='text' size='40' name='companyName' required");
					// A name stored earlier is placed back in the field, so returning to this step
					// keeps what was entered; when the check below fails, the value attribute is
					// left out and the field starts blank.
					var companyName = config.getCompanyName();
					if (gg.jte.runtime.TemplateUtils.isAttributeRendered(companyName)) {
						jteOutput.writeContent(" value='");
						// Switching to the input value context escapes the name for a
						// single-quoted attribute before it is written, and the context is reset
						// right after.
						jteOutput.setContext("input", "value");
						jteOutput.writeUserContent(companyName);
						jteOutput.setContext("input", null);
						jteOutput.writeContent("'");
					}
					jteOutput.writeContent(" />\n                </div>\n            ");
				} else {
					// This branch has no input field, so nothing but the button can be posted from
					// it.
					jteOutput.writeContent("\n                <p>This installation package contains an open source version of Telnolor XMPP Server, which is available to you under the <a href=\"license/agpl.html\" target=\"_blank\">GNU Affero General Public License</a>.</p>\n            ");
				}
				jteOutput.writeContent("\n        </div>\n    </div>\n    <div class=\"m-3\">\n        <button class=\"btn btn-secondary\" name=\"submit\" type=\"next\">Next</button>\n    </div>\n</form>\n");
			}
		});
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		// Missing keys give null; a null config then fails only once writeTo reads it, after the
		// layout has already written its head.
		Config config = (Config)params.get("config");
		List<SetupHandler> pages = (List<SetupHandler>)params.get("pages");
		SetupHandler currentPage = (SetupHandler)params.get("currentPage");
		render(jteOutput, jteHtmlInterceptor, config, pages, currentPage);
	}
}
