/*
 * Renders the error page body inside the shared layout by passing the page's markup to
 * JtelayoutGenerated.render as an HtmlContent. The status code, message, reason and stack trace
 * decide which alert is written. Codes 400, 403 and 404 get a plain secondary alert with only the
 * heading and a Back button. Every other code gets a danger alert that can add the reason lines
 * and a collapsible stack trace. renderMap unpacks a name-keyed map and forwards to render, so
 * both entry points write the same output.
 */
package telnolor.dashboard;

import gg.jte.html.HtmlContent;
import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;

import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class JteerrorGenerated {
	public static final String JTE_NAME = "error.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,3,3,3,12,12,12,12,14,14,17,17,17,17,17,17,25,25,28,28,28,28,28,28,30,30,32,32,34,34,39,39,45,45,47,47,51,52,53,55,55,55,59,59,61,61,63,63,63,64,64,64,3,4,5,6,7,8,9,10,10,10,10};
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, SecurityContext securityContext, UriInfo uriInfo, HttpServletRequest request, int code, String message, String reason, Throwable exception, String stacktrace) {
		jteOutput.writeContent("\n");
		// The body is not written at this point but when writeTo is called on this HtmlContent, so
		// its markup lands wherever that call happens within the layout's output; the captured
		// parameters are read at that moment.
		JtelayoutGenerated.render(jteOutput, jteHtmlInterceptor, securityContext, uriInfo, request, new HtmlContent() {
			@Override
			public void writeTo(HtmlTemplateOutput jteOutput) {
				jteOutput.writeContent("\n    <div class=\"p-4\">\n    ");
				// Client-error codes take the short branch; any other value, for example 500 or 0,
				// falls to the else branch, where reason and stack trace may be shown.
				if (code == 404 || code == 403 || code == 400) {
					jteOutput.writeContent("\n        <div class=\"alert alert-secondary container\" role=\"alert\">\n            <div class=\"row\">\n                <h1>");
					// Setting the h1 context before each writeUserContent makes jte escape the
					// value as HTML text inside the heading.
					jteOutput.setContext("h1", null);
					jteOutput.writeUserContent(code);
					jteOutput.writeContent(" ");
					jteOutput.setContext("h1", null);
					jteOutput.writeUserContent(message);
					jteOutput.writeContent("</h1>\n            </div>\n            <div class=\"row mt-4\">\n                <div class=\"col-sm\">\n                    <a class=\"btn btn-lg btn-primary\" type=\"button\" onclick=\"window.history.back()\">Back</a>\n                </div>\n            </div>\n        </div>\n    ");
				} else {
					jteOutput.writeContent("\n        <div class=\"alert alert-danger container\" role=\"alert\">\n            <div class=\"row\">\n                <h1>");
					jteOutput.setContext("h1", null);
					jteOutput.writeUserContent(code);
					jteOutput.writeContent(" ");
					jteOutput.setContext("h1", null);
					jteOutput.writeUserContent(message);
					jteOutput.writeContent("</h1>\n            </div>\n            ");
					if (reason != null) {
						jteOutput.writeContent("\n            <div class=\"row\">\n                <h4>");
						jteOutput.setContext("h4", null);
						// A limit of -1 keeps trailing empty pieces, so "a\nb\n" becomes
						// ["a","b",""] and renders as a<br/>b<br/> with the last break kept. Each
						// piece is escaped on its own, while the <br/> separators are written raw.
						String[] reasonLines = reason.split("\n", -1);
						for (int i = 0; i < reasonLines.length; i++) {
							if (i > 0) {
								jteOutput.writeContent("<br/>");
							}
							jteOutput.writeUserContent(reasonLines[i]);
						}
						jteOutput.writeContent("</h4>\n            </div>\n            ");
					}
					jteOutput.writeContent("\n            <div class=\"row mt-4\">\n                <div class=\"col-sm\">\n                    <a class=\"btn btn-lg btn-primary\" type=\"button\" onclick=\"window.history.back()\">Back</a>\n                </div>\n                ");
					// The toggle button and the collapse block below use the same stacktrace
					// check, so the button's data-bs-target #error-details always has a matching
					// element.
					if (stacktrace != null) {
						jteOutput.writeContent("\n                <div class=\"col-sm d-flex justify-content-end align-items-end\">\n                    <button class=\"btn btn-secondary btn-sm\" type=\"button\" data-bs-toggle=\"collapse\" data-bs-target=\"#error-details\" aria-expanded=\"false\" aria-controls=\"error-details\">\n                        Show details\n                    </button>\n                </div>\n                ");
					}
					jteOutput.writeContent("\n            </div>\n            ");
					if (stacktrace != null) {
						jteOutput.writeContent("\n                <div class=\"row\" >\n                    <div class=\"collapse\" id=\"error-details\">\n                        <br>\n");
						jteOutput.writeContent("\n");
						jteOutput.writeContent("\n");
						jteOutput.writeContent("\n                        <div class=\"alert alert-light text-wrap copyable\">\n                            <pre>");
						jteOutput.setContext("pre", null);
						// Inside pre, the escaped trace keeps its line breaks and indentation
						// without any <br/> tags.
						jteOutput.writeUserContent(stacktrace);
						jteOutput.writeContent("</pre>\n                        </div>\n                    </div>\n                </div>\n            ");
					}
					jteOutput.writeContent("\n        </div>\n    ");
				}
				jteOutput.writeContent("\n    </div>\n");
			}
		});
		jteOutput.writeContent("\n");
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		SecurityContext securityContext = (SecurityContext)params.get("securityContext");
		UriInfo uriInfo = (UriInfo)params.get("uriInfo");
		HttpServletRequest request = (HttpServletRequest)params.get("request");
		// The cast unboxes an Integer, so a missing or null code entry throws NullPointerException
		// before anything is rendered; reason and stacktrace fall back to null, which hides their
		// sections.
		int code = (int)params.get("code");
		String message = (String)params.get("message");
		String reason = (String)params.getOrDefault("reason", null);
		Throwable exception = (Throwable)params.getOrDefault("exception", null);
		String stacktrace = (String)params.getOrDefault("stacktrace", null);
		render(jteOutput, jteHtmlInterceptor, securityContext, uriInfo, request, code, message, reason, exception, stacktrace);
	}
}
