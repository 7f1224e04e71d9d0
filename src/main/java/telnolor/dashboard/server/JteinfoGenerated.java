/*
 * Renders the server status page: card and table markup whose elements carry ids and class names,
 * a script that seeds a global json variable from dataJson, and a script that fills and refreshes
 * those elements. The two sides meet on names: each key of the JSON object is looked up as an
 * element id and as a class name, and its value is copied into the matches. renderMap unpacks a
 * parameter map by fixed keys and forwards to render, which hands the whole body to the shared
 * layout. After page load the script draws the embedded data, then refetches the info endpoint
 * every ten seconds and draws again.
 */
package telnolor.dashboard.server;

import java.util.Map;

public final class JteinfoGenerated {
	/**
	 * Name under which the jte runtime knows this template, for example when it reports a
	 * rendering error.
	 */
	public static final String JTE_NAME = "server/info.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,9,9,9,9,42,42,193,193,193,215,215,215,215,215,4,5,6,7,7,7,7};
	/**
	 * securityContext, uriInfo and request are passed straight to the layout, which takes
	 * securityContext before uriInfo. uriInfo and dataJson also feed the page body.
	 */
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, jakarta.ws.rs.core.SecurityContext securityContext, javax.servlet.http.HttpServletRequest request, String dataJson) {
		jteOutput.writeContent("\n");
		// The body is handed to the layout as an HtmlContent. Its writeTo receives an output
		// parameter that shadows the outer jteOutput, so all body markup goes to whatever output
		// the layout supplies.
		telnolor.dashboard.JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, securityContext, uriInfo, request, new gg.jte.html.HtmlContent() {
			public void writeTo(gg.jte.html.HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n    <link rel=\"stylesheet\" href=\"https://use.fontawesome.com/releases/v5.7.1/css/all.css\"\n          integrity=\"sha384-fnmOCqbTlWIlj8LyTjo7mOUStjsKC4pOpQbqyi7RrhN7udi9RwhKkMHpvLbHG9Sr\" crossorigin=\"anonymous\">\n    <style>\n        .infocards div.card > .card-body span.h2 {\n            font-size: 20px;\n            font-family: Nunito, -apple-system, system-ui, \"Segoe UI\", Roboto, \"Helvetica Neue\", Arial, sans-serif, \"Apple Color Emoji\", \"Segoe UI Emoji\", \"Segoe UI Symbol\", \"Noto Color Emoji\";\n            color: #5a5c69;\n        }\n\n        .infocards div.card {\n            position: relative;\n            display: flex;\n            flex-direction: column;\n            min-width: 0;\n            word-wrap: break-word;\n            background-color: #fff;\n            background-clip: border-box;\n            border: 1px solid #edf2f9;\n            border-radius: .5rem;\n        }\n\n        .infocards .card-title {\n            color: #95aac9;\n            font-family: \"Cerebri Sans\", sans-serif;\n            font-size: 10px;\n            font-weight: 500;\n            letter-spacing: 0.8px;\n\n\n        }\n    </style>\n    <script>\n        var json = ");
				// dataJson is written without escaping as the right-hand side of var json = ...;,
				// so it must be a complete JavaScript expression, in practice a JSON object. A
				// malformed value breaks this script block. Its keys should match the ids and
				// classes below, such as data-cpu-usage-proc or data-uptime.
				jteOutput.writeUnsafeContent(dataJson);
				// In the emitted script, keys ending in -proc are percentages: for
				// {"data-cpu-usage-proc": 42} the element with that id gets width 42%, which moves
				// the progress bar, and every element with that class shows 42 beside a literal %
				// sign. Any other key, such as data-load-average or version, only sets the text of
				// the matching id and class elements. Keys without a matching element change
				// nothing.
				jteOutput.writeContent(";\n    </script>\n    <div class=\"container mt-3 infocards\">\n        <div class=\"row\">\n            <div class=\"col-sm-4 mb-4\">\n                <div class=\"card shadow\">\n                    <div class=\"card-body\">\n                        <div class=\"row no-gutters align-items-center\">\n                            <div class=\"col\">\n                                <h6 class=\"card-title text-uppercase text-muted mb-2\">\n                                    CPU usage\n                                </h6>\n                                <span class=\"h2 mb-0\"><span class=\"data-cpu-usage-proc\"></span>%</span>\n                                <div class=\"col\">\n                                    <div class=\"progress mr-2 ml-2\" style=\"height: 5px;\">\n                                        <div id=\"data-cpu-usage-proc\" class=\"progress-bar bg-info\"\n                                             role=\"progressbar\"\n                                             style=\"width: 0%\"></div>\n                                    </div>\n                                </div>\n                            </div>\n                            <div class=\"col-auto \">\n                                <i class=\"fas fa-microchip fa-2x\" style=\"color: #dddfeb;\"></i></div>\n                        </div>\n                    </div>\n                </div>\n            </div>\n            <div class=\"col-sm-4 mb-4\">\n                <div class=\"card shadow\">\n                    <div class=\"card-body\">\n                        <div class=\"row no-gutters align-items-center\">\n                            <div class=\"col\">\n                                <h6 class=\"card-title text-uppercase text-muted mb-2\">\n                                    HEAP usage\n                                </h6>\n                                <span class=\"h2 mb-0\"><span class=\"data-heap-usage-proc\"></span>%</span>\n                                <div class=\"col\">\n                                    <div class=\"progress mr-2 ml-2\" style=\"height: 5px;\">\n                                        <div id=\"data-heap-usage-proc\" class=\"progress-bar bg-info\"\n                                             role=\"progressbar\"\n                                             style=\"width: 0%\"></div>\n                                    </div>\n                                </div>\n                            </div>\n                            <div class=\"col-auto \">\n                                <i class=\"fas fa-memory fa-2x\" style=\"color: #dddfeb;\"></i></div>\n                        </div>\n                    </div>\n                </div>\n            </div>\n\n            <div class=\"col-sm-4 mb-4\">\n                <div class=\"card shadow\">\n                    <div class=\"card-body\">\n                        <div class=\"row no-gutters align-items-center\">\n                        <div class=\"col\">\n                            <h6 class=\"card-title text-uppercase text-muted mb-2\">\n                                Load average\n                            </h6>\n                            <span id=\"data-load-average\" class=\"h2 mb-0\">&nbsp;</span>\n                            <div class=\"col\" style=\"height: 5px;\">\n                            </div>\n                        </div>\n                        <div class=\"col-auto \">\n                            <i class=\"fas fa-tachometer-alt fa-2x\" style=\"color: #dddfeb;\"></i></div>\n                        </div>\n                    </div>\n                </div>\n            </div>\n\n        </div>\n    </div>\n\n    <div class=\"container mb-3\">\n        <div class=\"card\">\n            <div class=\"card-body\">\n                <div class=\"card-title row\">\n                    <h5 class=\"col\">Details</h5>\n                </div>\n                <table class=\"table\">\n                    <tbody>\n                    <tr>\n                        <th scope=\"row\" style=\"width: 20%\">Server version</th>\n                        <td class=\"version\"></td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\" style=\"width: 20%\">Uptime</th>\n                        <td class=\"data-uptime\"></td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">Load average</th>\n                        <td><span class=\"data-load-average\"></span></td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">CPUs no</th>\n                        <td class=\"data-cpus-no\"></td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">Threads</th>\n                        <td class=\"data-threads-count\"></td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">CPU usage</th>\n                        <td><span class=\"data-cpu-usage-proc\"></span>%</td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">HEAP usage</th>\n                        <td><span class=\"data-heap-usage-proc\"></span>%</td>\n                    </tr>\n                    <tr>\n                        <th scope=\"row\">NONHEAP usage</th>\n                        <td><span class=\"data-nonheap-usage-proc\"></span>%</td>\n                    </tr>\n\n                    </tbody>\n                </table>\n            </div>\n        </div>\n\n\n        <table>\n\n        </table>\n\n    </div>\n    <script language=\"JavaScript\">\n        function renderData() {\n            for (key in json) {\n                if (key.endsWith(\"-proc\")) {\n                    let el = document.getElementById(key);\n                    if (el) {\n                        el.style.width = json[key] + \"%\"\n                    }\n                    let elems = document.getElementsByClassName(key);\n                    for (let i = 0; i < elems.length; i++) {\n                        elems[i].textContent = json[key];\n                    }\n                } else {\n                    let el = document.getElementById(key);\n                    if (el) {\n                        el.textContent = json[key]\n                    }\n                    let elems = document.getElementsByClassName(key);\n                    for (let i = 0; i < elems.length; i++) {\n                        elems[i].textContent = json[key];\n                    }\n                }\n            }\n        }\n        function updateData() {\n            let xhttp = new XMLHttpRequest();\n            xhttp.open(\"GET\", \"");
				// Escaping switches to script context because the URL lands inside a JavaScript
				// string literal rather than HTML.
				jteOutput.setContext("script", null);
				// URL of ServerInfoHandler.infoJson, built from the base URI plus that method's
				// path. getPath keeps only the path, so the browser requests it from the host that
				// served the page.
				jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path(telnolor.http.modules.dashboard.ServerInfoHandler.class, "infoJson").build().getPath());
				// updateData sends a GET with Accept: application/json. Only a finished 200 reply
				// replaces json, redraws and schedules the next call 10000 ms later. A reply with
				// any other status sets no new timer, so polling ends until the page is reloaded.
				// On load the embedded data is drawn first and the first poll is scheduled.
				jteOutput.writeContent("\")\n            xhttp.setRequestHeader(\"Accept\", \"application/json\")\n            xhttp.onreadystatechange = function () {\n                if (xhttp.readyState === 4 && xhttp.status === 200) {\n                    json =\n                        JSON.parse(xhttp.responseText);\n                    renderData();\n                    scheduleUpdateData();\n                }\n            };\n            xhttp.send()\n        }\n        function scheduleUpdateData() {\n            window.setTimeout(() => {\n                updateData();\n            }, 10000);\n        }\n        window.addEventListener(\"load\", ()=> {\n            renderData();\n            scheduleUpdateData();\n        })\n    </script>\n");
			}
		});
	}
	/**
	 * Each argument is read by its parameter name and cast. An absent key yields null, and a value
	 * of the wrong type fails with ClassCastException before anything is written.
	 */
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		jakarta.ws.rs.core.SecurityContext securityContext = (jakarta.ws.rs.core.SecurityContext)params.get("securityContext");
		javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)params.get("request");
		String dataJson = (String)params.get("dataJson");
		render(jteOutput, jteHtmlInterceptor, uriInfo, securityContext, request, dataJson);
	}
}
