package telnolor.http.modules.dashboard;

import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.core.SecurityContext;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.http.HttpServer;
import telnolor.http.TemplateRenderer;

/**
 * What the dashboard's handlers share: rendering its pages, the custom assets that every page
 * loads, the admin check and the captcha.
 */
public class DashboardHandler {

	public record CustomAssets(List<String> cssFiles, List<String> jsFiles) {}

	/**
	 * This lets templates reach the handler through getHandler without a model key. It is set only
	 * while render runs.
	 */
	private static final ThreadLocal<DashboardHandler> renderingHandler = new ThreadLocal<>();

	protected final HttpServer server;
	private final TemplateRenderer templates = new TemplateRenderer("telnolor.dashboard");
	private final Map<String, Integer> captchaAnswers = new ConcurrentHashMap<>();
	private final Random random = new SecureRandom();

	public DashboardHandler(HttpServer server) {
		this.server = server;
	}

	/** The handler whose page is being rendered on this thread. */
	public static DashboardHandler getHandler() {
		return renderingHandler.get();
	}

	/** The CSS and JS files, relative to assets/, named in etc/init.properties. */
	public CustomAssets getCustomAssets() {
		return new CustomAssets(fileNames("dashboard.custom-css"), fileNames("dashboard.custom-js"));
	}

	protected String render(String template, Map<String, Object> model) {
		renderingHandler.set(this);
		try {
			return templates.render(template, model);
		} finally {
			// Removed in finally so that a pooled thread keeps no handler after a failed render.
			renderingHandler.remove();
		}
	}

	/** Answers 401 with a Basic challenge when nobody signed in, 403 when the user is no admin. */
	protected static void requireAdmin(SecurityContext securityContext) {
		// 401 comes before 403, so an anonymous visitor is asked to sign in first.
		if (securityContext.getUserPrincipal() == null) {
			throw new NotAuthorizedException("Sign-in required", "Basic realm=\"Telnolor XMPP Server\"");
		}
		if (!securityContext.isUserInRole("admin")) {
			throw new ForbiddenException("Only administrators may open this page");
		}
	}

	/** Puts a new captcha question and its ID into the model when the captcha is on in etc/init.properties. */
	protected void addCaptcha(Map<String, Object> model) {
		if (server.isSettingOn("registration.captcha")) {
			// Both numbers are 0 to 9, so the answer is 0 to 18. For example, 3 + 4 stores 7.
			int a = random.nextInt(10);
			int b = random.nextInt(10);
			String id = UUID.randomUUID().toString();
			// An entry leaves the map only when isCaptchaSolved checks its ID.
			captchaAnswers.put(id, a + b);
			model.put("captcha", "How much is " + a + " + " + b + "?");
			model.put("captchaID", id);
		}
	}

	/** Whether the answer is right for the captcha of this ID, which answers once; true when the captcha is off. */
	protected boolean isCaptchaSolved(String captchaID, String answer) {
		if (!server.isSettingOn("registration.captcha")) {
			return true;
		}
		// remove makes each ID answer once, right or wrong. Of two concurrent submissions with the
		// same ID, only one gets the value.
		Integer expected = captchaID == null ? null : captchaAnswers.remove(captchaID);
		// " 7 " passes because of the trim, but "07" does not.
		return expected != null && answer != null && expected.toString().equals(answer.trim());
	}

	private List<String> fileNames(String key) {
		// "a.css, ,b.css" gives [a.css, b.css]. An unset key gives an empty list.
		return Arrays.stream(server.getSetting(key).split(",")).map(String::trim).filter(name -> !name.isEmpty()).toList();
	}
}
