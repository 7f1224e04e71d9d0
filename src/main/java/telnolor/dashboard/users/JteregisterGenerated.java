/*
 * Renders the account sign-up page as a complete HTML document. It builds a head whose logo URL
 * comes from the base URI, and a form that posts to UserRegisterHandler.register. The form has a
 * domain picker built from the domains list, an email field that is mandatory only when
 * emailRequired is true, and an optional captcha block. renderMap unpacks the same values from a
 * map and delegates to render.
 */
package telnolor.dashboard.users;

import java.util.Map;

public final class JteregisterGenerated {
	public static final String JTE_NAME = "users/register.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,20,20,20,20,23,23,27,28,29,31,31,31,31,31,31,31,31,31,43,43,44,44,44,44,44,44,44,44,44,44,44,44,45,45,55,55,55,55,55,58,58,61,61,61,63,63,63,63,63,63,63,63,63,64,64,69,69,69,72,72,72,4,5,6,7,8,8,8,8};
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, java.util.List<String> domains, boolean emailRequired, String captcha, String captchaID) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/html\">\n<head>\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(");
		// The logo path is escaped for CSS because it sits inside url(...) in the style block.
		// With a base path of /app/ it becomes /app/assets/images/logo.png.
		jteOutput.setContext("style", null);
		jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path("/assets/images/logo.png").build().getPath());
		jteOutput.writeContent(");\n        }\n    </style>\n    ");
		telnolor.dashboard.JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n    <script type=\"javascript\" src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</head>\n<body class=\"d-flex flex-column bg-light vh-100 overflow-auto\">\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <form style=\"width: 450px\" method=\"post\"");
		// The form action is the path of UserRegisterHandler.register under the base URI. If
		// isAttributeRendered rejects it, the tag gets no action and the browser posts back to the
		// current page URL.
		var actionAttr = uriInfo.getBaseUriBuilder().path(telnolor.http.modules.dashboard.UserRegisterHandler.class, "register").build().getPath();
		if (gg.jte.runtime.TemplateUtils.isAttributeRendered(actionAttr)) {
			jteOutput.writeContent(" action=\"");
			jteOutput.setContext("form", "action");
			jteOutput.writeUserContent(actionAttr);
			jteOutput.setContext("form", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n        <h5 class=\"h5 mb-3 fw-lighter text-secondary\">Please provide the following information to sign up for an account.</h5>\n        <div class=\"input-group mb-3\">\n            <div class=\"form-floating flex-grow-1\">\n                <input type=\"text\" class=\"form-control\" placeholder=\"Username\" id=\"username\" name=\"username\" required>\n                <label for=\"username\">Username</label>\n            </div>\n            <span class=\"input-group-text\">@</span>\n            <div class=\"form-floating\">\n                <select class=\"form-select\" id=\"domain\" name=\"domain\" required>\n                    ");
		// Each domain yields one option whose value and visible text are both the domain string.
		// An empty list leaves the required select without options, so the browser will not submit
		// the form. A null list throws NullPointerException here, after the head has already been
		// written.
		for (var domain : domains) {
			jteOutput.writeContent("\n                    <option");
			var valueAttr = domain;
			if (gg.jte.runtime.TemplateUtils.isAttributeRendered(valueAttr)) {
				jteOutput.writeContent(" value=\"");
				jteOutput.setContext("option", "value");
				jteOutput.writeUserContent(valueAttr);
				jteOutput.setContext("option", null);
				jteOutput.writeContent("\"");
			}
			jteOutput.writeContent(">");
			jteOutput.setContext("option", null);
			jteOutput.writeUserContent(domain);
			jteOutput.writeContent("</option>\n                    ");
		}
		jteOutput.writeContent("\n                </select>\n                <label for=\"domain\">Domain</label>\n            </div>\n        </div>\n        <div class=\"form-floating mb-3\">\n            <input id=\"password\" type=\"password\" name=\"password\" placeholder=\"*****\" class=\"form-control\" required>\n            <label for=\"password\">Password</label>\n        </div>\n        <div class=\"form-floating mb-3\">\n            <input id=\"email\" type=\"email\" name=\"email\" placeholder=\"Email\" class=\"form-control\"");
		// The email field gets the required attribute only when emailRequired is true; otherwise
		// it may be left blank.
		if (emailRequired) {
			jteOutput.writeContent(" required");
		}
		jteOutput.writeContent(">\n            <label for=\"email\">Email</label>\n        </div>\n        ");
		// captcha acts as both switch and label. When non-null, its text labels the answer field
		// and captchaID goes into a hidden input, so the handler receives both the answer and the
		// id. When null, neither field is sent.
		if (captcha != null) {
			jteOutput.writeContent("\n        <div class=\"form-floating mb-3\">\n            <input id=\"captcha\" type=\"text\" name=\"captcha\" placeholder=\"Result\" class=\"form-control\" required>\n            <label for=\"captcha\">");
			jteOutput.setContext("label", null);
			jteOutput.writeUserContent(captcha);
			jteOutput.writeContent("</label>\n        </div>\n        <input type=\"hidden\" id=\"captchaID\" name=\"captchaID\"");
			var captchaIdAttr = captchaID;
			if (gg.jte.runtime.TemplateUtils.isAttributeRendered(captchaIdAttr)) {
				jteOutput.writeContent(" value=\"");
				jteOutput.setContext("input", "value");
				jteOutput.writeUserContent(captchaIdAttr);
				jteOutput.setContext("input", null);
				jteOutput.writeContent("\"");
			}
			jteOutput.writeContent(">\n        ");
		}
		jteOutput.writeContent("\n        <button type=\"submit\" class=\"w-100 btn btn-lg btn-primary mb-2\">Register</button>\n    </form>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		java.util.List<String> domains = (java.util.List<String>)params.get("domains");
		// This cast unboxes, so a missing emailRequired key throws NullPointerException. The
		// String and List casts around it pass null through instead.
		boolean emailRequired = (boolean)params.get("emailRequired");
		String captcha = (String)params.get("captcha");
		String captchaID = (String)params.get("captchaID");
		render(jteOutput, jteHtmlInterceptor, uriInfo, domains, emailRequired, captcha, captchaID);
	}
}
