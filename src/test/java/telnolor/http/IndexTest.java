/*
 * Checks that the root index links to /setup/ and /dashboard/, that bundled CSS is served as
 * text/css, and that an unknown path gives 404.
 */
package telnolor.http;

import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IndexTest {

	@Test
	void indexShowsOneCardPerDeploymentWithItsAssets() throws Exception {
		try (TestServer test = new TestServer()) {
			HttpResponse<String> index = test.get("/");
			assertEquals(200, index.statusCode());
			assertTrue(index.body().contains("<a href=\"/setup/\" class=\"btn btn-telnolor text-light\">Go to /setup</a>"));
			assertTrue(index.body().contains("<a href=\"/dashboard/\" class=\"btn btn-telnolor text-light\">Go to /dashboard</a>"));

			HttpResponse<String> css = test.get("/assets/css/bootstrap.min.css");
			assertEquals(200, css.statusCode());
			// startsWith allows a charset parameter after the media type.
			assertTrue(css.headers().firstValue("Content-Type").orElse("").startsWith("text/css"));
			assertEquals(404, test.get("/no/such/page").statusCode());
		}
	}
}
