/*
 * Starts an HttpServer from a fresh temporary etc directory and drives it over HTTP with one
 * client that keeps cookies between requests, as a browser does. The generated init.properties
 * asks for port 0, sets the setup user admin with password setup, turns the registration captcha
 * on, and then adds each caller setting as a line of its own. Requests are resolved against the
 * server's base URI, so tests pass only paths. The static helpers solve a page's addition captcha,
 * catch the first http link written to standard output while an action runs, and join form-pair
 * arrays. close stops the server, so instances belong in try-with-resources.
 */
package telnolor.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the HTTP component on a free port with a temporary etc folder, and talks to it as a browser would. */
class TestServer implements AutoCloseable {

	final Path etc;
	final HttpServer server;
	/**
	 * The single CookieManager sends back any cookie the server set on an earlier response, so a
	 * page fetched with get and the form posted after it share the same cookies.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	TestServer(String... settings) throws Exception {
		etc = Files.createTempDirectory("etc");
		Files.writeString(etc.resolve("init.properties"),
						  "http.port=0\nsetup.user=admin\nsetup.password=setup\nregistration.captcha=true\n" +
								  String.join("\n", settings));
		server = new HttpServer(etc);
		server.start();
	}

	static String basic(String user, String password) {
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	HttpRequest.Builder request(String path) {
		// A path that starts with "/" replaces the base URI's path. Links caught from mail
		// therefore go through getPath before they are passed in here.
		return HttpRequest.newBuilder(server.getBaseUri().resolve(path));
	}

	HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<String> get(String path) throws IOException, InterruptedException {
		return send(request(path));
	}

	/** Posts the name/value pairs as an HTML form does. */
	HttpResponse<String> post(String path, String... form) throws IOException, InterruptedException {
		List<String> fields = new ArrayList<>();
		// Arguments alternate name, value. An odd count throws ArrayIndexOutOfBoundsException.
		// Only values are URL-encoded, so ("jid", "a@b") becomes "jid=a%40b".
		for (int i = 0; i < form.length; i += 2) {
			fields.add(form[i] + "=" + URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		return send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
							.POST(HttpRequest.BodyPublishers.ofString(String.join("&", fields))));
	}

	/** The answer and ID of the captcha on a page, as form pairs. */
	static String[] solveCaptcha(String page) {
		// For "How much is 3 + 4?" the answer field is "7". The answer always sits at index 1 of
		// the result, and tests rely on that to spoil it.
		Matcher question = Pattern.compile("How much is (\\d+) \\+ (\\d+)\\?").matcher(page);
		Matcher id = Pattern.compile("name=\"captchaID\" value=\"([^\"]+)\"").matcher(page);
		if (!question.find() || !id.find()) {
			throw new AssertionError("No captcha on the page");
		}
		return new String[]{"captcha", String.valueOf(Integer.parseInt(question.group(1)) + Integer.parseInt(question.group(2))),
				"captchaID", id.group(1)};
	}

	/** The first link to this server in what the mailer stand-in prints while the action runs. */
	static URI mailedLink(ThrowingRunnable action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once. The finally block below puts the
		// old stream back even when the action throws.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// \S+ stops at the first whitespace, so the link ends where the printed line or word ends.
		// Only the first match is used.
		Matcher link = Pattern.compile("http://\\S+").matcher(printed.toString(StandardCharsets.UTF_8));
		if (!link.find()) {
			throw new AssertionError("No link was mailed: " + printed);
		}
		return URI.create(link.group());
	}

	static String[] concat(String[] first, String... second) {
		// Builds a new array, first's items then second's, and leaves both inputs unchanged.
		String[] all = java.util.Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Override
	public void close() throws Exception {
		server.stop();
	}
}
