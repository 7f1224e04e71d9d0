/*
 * Renders the page where a user asks for a password reset by giving an XMPP address and the email
 * used at registration. Output is written into the given jte output in document order. render
 * takes typed arguments, and renderMap unpacks the same values from a name-keyed map and delegates
 * to it. The shared head fragment writes into the same output between the style block and the
 * script tag. Optional parts follow the arguments: errors add a message list, a non-null captcha
 * adds the challenge fields, and an enabled of false disables the submit button.
 */
package telnolor.dashboard.users;

import telnolor.dashboard.JteheadcommonGenerated;

public final class JteresetPasswordFormGenerated {
	public static final String JTE_NAME = "users/resetPasswordForm.jte";
	public static final int[] JTE_LINE_INFO = {0,0,1,2,3,4,4,4,4,20,20,20,20,23,23,27,28,29,31,31,31,31,31,31,31,31,31,35,35,37,37,38,38,38,39,39,41,41,51,51,54,54,54,56,56,56,56,56,56,56,56,56,57,57,58,58,58,58,58,62,62,62,65,65,65,4,5,6,7,8,8,8,8};
	/**
	 * uriInfo must not be null, because its base URI is read before any optional section. Every
	 * other argument may be null, and a null only drops or changes its own section.
	 */
	public static void render(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, jakarta.ws.rs.core.UriInfo uriInfo, String captcha, String captchaID, Boolean enabled, java.util.List<String> errors) {
		jteOutput.writeContent("<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/html\">\n<head>\n    <style>\n        body {\n            font-family: var(--bs-body-font-family);\n        }\n        .footer {\n            font-size: inherit;\n        }\n        img.logo {\n            content: url(");
		// writeUserContent escapes by the context set here, so the logo path is escaped as CSS
		// inside the style element. getPath keeps only the path of the base URI plus
		// assets/images/logo.png and drops scheme and host.
		jteOutput.setContext("style", null);
		jteOutput.writeUserContent(uriInfo.getBaseUriBuilder().path("/assets/images/logo.png").build().getPath());
		jteOutput.writeContent(");\n        }\n    </style>\n    ");
		JteheadcommonGenerated.render(jteOutput, jteHtmlInterceptor, uriInfo);
		jteOutput.writeContent("\n    <script type=\"javascript\" src=\"assets/js/bootstrap.bundle.min.js\"></script>\n</head>\n<body class=\"d-flex flex-column bg-light vh-100 overflow-auto\">\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n");
		jteOutput.writeContent("\n<main class=\"text-center m-auto\" style=\"height: unset\">\n    <form style=\"width: 450px\" method=\"post\"");
		// UriBuilder.path(Class) appends the path from the class's JAX-RS @Path annotation to the
		// base URI, so the form posts to that resource. If isAttributeRendered rejects the value,
		// no action attribute is written and the browser posts to the page's own URL.
		String actionAttr = uriInfo.getBaseUriBuilder().path(telnolor.http.modules.dashboard.UserPasswordRecovery.class).build().getPath();
		if (gg.jte.runtime.TemplateUtils.isAttributeRendered(actionAttr)) {
			jteOutput.writeContent(" action=\"");
			jteOutput.setContext("form", "action");
			jteOutput.writeUserContent(actionAttr);
			// Returns escaping to tag-body mode, so later user content is not escaped as an
			// attribute value.
			jteOutput.setContext("form", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n        <img class=\"logo mb-4\" style=\"width: 170px\">\n        <h1 class=\"h3 mb-3 fw-normal\">Telnolor XMPP Server</h1>\n        <h5 class=\"h5 mb-3 fw-lighter text-secondary\">Please fill out this form to reset password for an account.</h5>\n        ");
		// A null or empty list writes no error block. Otherwise each entry becomes its own escaped
		// paragraph, so two errors give two p elements.
		if (errors != null && !errors.isEmpty()) {
			jteOutput.writeContent("\n            <div class=\"text-danger h5 fw-lighter\">\n            ");
			for (var error : errors) {
				jteOutput.writeContent("\n                <p>");
				jteOutput.setContext("p", null);
				jteOutput.writeUserContent(error);
				jteOutput.writeContent("</p>\n            ");
			}
			jteOutput.writeContent("\n            </div>\n        ");
		}
		jteOutput.writeContent("\n        <div class=\"form-floating mb-3\">\n            <input type=\"text\" class=\"form-control\" placeholder=\"JID\" id=\"jid\" name=\"jid\" required>\n            <label for=\"jid\">XMPP address (JID)</label>\n        </div>\n        <div class=\"form-floating mb-3\">\n            <input id=\"email\" type=\"email\" name=\"email\" placeholder=\"Email\" class=\"form-control\" required>\n            <label for=\"email\">Email</label>\n            <small class=\"text-muted\">Email used during registration</small>\n        </div>\n        ");
		// A null captcha omits both the challenge input and the hidden captchaID field. The
		// captcha text itself is shown, escaped, as the input's label.
		if (captcha != null) {
			jteOutput.writeContent("\n        <div class=\"form-floating mb-3\">\n            <input id=\"captcha\" type=\"text\" name=\"captcha\" placeholder=\"Result\" class=\"form-control\" required>\n            <label for=\"captcha\">");
			jteOutput.setContext("label", null);
			jteOutput.writeUserContent(captcha);
			jteOutput.writeContent("</label>\n        </div>\n        <input type=\"hidden\" id=\"captchaID\" name=\"captchaID\"");
			// captchaID is written only inside the captcha block, so it goes back with the answer
			// as a hidden field. The value attribute appears only if isAttributeRendered accepts
			// it.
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
		jteOutput.writeContent("\n        <button type=\"submit\" class=\"w-100 btn btn-lg btn-primary mb-2\"");
		// Only an explicit false disables the button, while null and true both leave it enabled;
		// for example, Boolean.FALSE writes " disabled" into the tag.
		var disabledAttr = enabled != null && !enabled;
		if (disabledAttr) {
			jteOutput.writeContent(" disabled");
		}
		jteOutput.writeContent(">Reset password</button>\n    </form>\n</main>\n<footer class=\"footer\">\n    <div class=\"small text-muted text-end m-1\">Telnolor XMPP Server ");
		// The server version is escaped as body text of the footer div.
		jteOutput.setContext("div", null);
		jteOutput.writeUserContent(telnolor.server.XMPPServer.getImplementationVersion());
		jteOutput.writeContent("</div>\n</footer>\n</body>\n</html>");
	}
	public static void renderMap(gg.jte.html.HtmlTemplateOutput jteOutput, gg.jte.html.HtmlInterceptor jteHtmlInterceptor, java.util.Map<String, Object> params) {
		// Each value is read by its key, and a missing key yields null. A value of another type
		// throws ClassCastException at its cast, and a missing uriInfo fails later inside render.
		jakarta.ws.rs.core.UriInfo uriInfo = (jakarta.ws.rs.core.UriInfo)params.get("uriInfo");
		String captcha = (String)params.get("captcha");
		String captchaID = (String)params.get("captchaID");
		Boolean enabled = (Boolean)params.get("enabled");
		java.util.List<String> errors = (java.util.List<String>)params.get("errors");
		render(jteOutput, jteHtmlInterceptor, uriInfo, captcha, captchaID, enabled, errors);
	}
}
