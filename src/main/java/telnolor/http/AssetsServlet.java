/*
 * Answers GET requests for assets by taking the name after the servlet path and looking in three
 * places in order. A regular file of that name under customAssets wins; otherwise the library map
 * or the "assets/" prefix picks a class path resource; if none is found the answer is 404.
 */
package telnolor.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves assets/* of a deployment: a file of that name in etc/assets/ first (custom CSS and JS, an
 * uploaded logo), then the page libraries from their web jars, then the component's own files.
 */
public class AssetsServlet extends HttpServlet {

	private static final String WEBJARS = "META-INF/resources/webjars/";
	/**
	 * Keys are asset names as the pages request them; values are class path resources inside the
	 * library jars.
	 */
	private static final Map<String, String> LIBRARY_ASSETS = Map.of(
			"css/bootstrap.min.css", WEBJARS + "bootstrap/5.3.3/css/bootstrap.min.css",
			"js/bootstrap.bundle.min.js", WEBJARS + "bootstrap/5.3.3/js/bootstrap.bundle.min.js",
			"css/bootstrap-icons.min.css", WEBJARS + "bootstrap-icons/1.11.3/font/bootstrap-icons.min.css",
			"css/fonts/bootstrap-icons.woff", WEBJARS + "bootstrap-icons/1.11.3/font/fonts/bootstrap-icons.woff",
			"css/fonts/bootstrap-icons.woff2", WEBJARS + "bootstrap-icons/1.11.3/font/fonts/bootstrap-icons.woff2",
			"css/cropper.min.css", WEBJARS + "cropperjs/1.5.6/dist/cropper.min.css",
			"js/cropper.min.js", WEBJARS + "cropperjs/1.5.6/dist/cropper.min.js");

	private final Path customAssets;

	public AssetsServlet(Path customAssets) {
		this.customAssets = customAssets;
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String name = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
		Path file = customAssets.resolve(name);
		URL url = Files.isRegularFile(file)
				  ? file.toUri().toURL()
				  : AssetsServlet.class.getClassLoader().getResource(LIBRARY_ASSETS.getOrDefault(name, "assets/" + name));
		if (url == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The type comes from the name's extension; an unknown extension yields null and no type
		// is set.
		response.setContentType(getServletContext().getMimeType(name));
		try (InputStream in = url.openStream()) {
			in.transferTo(response.getOutputStream());
		}
	}
}
