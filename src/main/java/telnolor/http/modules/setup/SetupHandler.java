package telnolor.http.modules.setup;

import java.io.IOException;
import java.util.Map;

/**
 * One step of the setup wizard: its path (like "/license", which also names its template
 * "license.jte"), its title, and what its form's values change in the configuration.
 */
public class SetupHandler {

	/**
	 * Starts with "/". SetupModule matches it against "/" plus the URL segment and appends it to
	 * the base URI for links.
	 */
	private final String path;
	private final String title;

	public SetupHandler(String path, String title) {
		this.path = path;
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	/** Keeps the values posted by this step's form; this step has none. */
	public void process(Config config, Map<String, String> form) throws IOException {
	}
}
