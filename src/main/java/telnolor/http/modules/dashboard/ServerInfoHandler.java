/*
 * Serves the admin pages of the dashboard. Every method but the root redirect first calls
 * requireAdmin, so nobody signed in gets 401 and a non-admin gets 403 before any work is done. The
 * info page and its JSON feed both use readInfo, which samples the JVM's management beans and
 * builds the JSON by hand. The logo is one file under etc, which the upload writes and the delete
 * removes; because AssetsServlet looks in etc/assets before the class path, that file hides the
 * placeholder of the same name.
 */
package telnolor.http.modules.dashboard;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import telnolor.server.XMPPServer;

/**
 * The admin's pages: server info with its JSON feed, and the server logo. Its links are built with
 * UriBuilder.path(ServerInfoHandler.class, method), which takes the method's @Path alone, so the
 * methods carry the whole path.
 */
@Path("/")
public class ServerInfoHandler extends DashboardHandler {

	/**
	 * The same relative path serves as a URL below the base URI and as a file below etc, so the
	 * upload lands in etc/assets/images/logo.png, which the asset name images/logo.png finds
	 * first.
	 */
	private static final String LOGO = "assets/images/logo.png";

	public ServerInfoHandler(telnolor.http.HttpServer server) {
		super(server);
	}

	@GET
	@Path("/")
	public Response dashboard(UriInfo uriInfo) {
		// A 303 sends the bare dashboard root on to the server info page, with no sign-in needed
		// for the redirect itself.
		return Response.seeOther(uriInfo.getBaseUriBuilder().path(ServerInfoHandler.class, "info").build()).build();
	}

	@GET
	@Path("/server/info")
	public String info(UriInfo uriInfo, SecurityContext securityContext, HttpServletRequest request) {
		requireAdmin(securityContext);
		// dataJson is the same string that infoJson returns, embedded in the page for its first
		// display.
		return render("server/info.jte", Map.of("uriInfo", uriInfo, "securityContext", securityContext, "request", request,
												"dataJson", readInfo()));
	}

	@GET
	@Path("/server/info.json")
	public Response infoJson(SecurityContext securityContext) {
		requireAdmin(securityContext);
		return Response.ok(readInfo(), MediaType.APPLICATION_JSON_TYPE).build();
	}

	@GET
	@Path("/server/logo")
	public Response getLogo(SecurityContext securityContext, UriInfo uriInfo) {
		requireAdmin(securityContext);
		// Redirects to the asset URL, which serves the uploaded file or else the placeholder from
		// the class path.
		return Response.seeOther(uriInfo.getBaseUriBuilder().path(LOGO).build()).build();
	}

	/** Stores the image of the multipart field "file" as the logo that assets/images/logo.png serves. */
	@POST
	@Path("/server/logo")
	public Response uploadLogo(SecurityContext securityContext, HttpServletRequest request) throws IOException {
		requireAdmin(securityContext);
		Part file;
		try {
			// A request that is not multipart/form-data makes getPart throw ServletException,
			// which is answered with 400 and the container's message.
			file = request.getPart("file");
		} catch (ServletException e) {
			throw new BadRequestException("The logo must be sent as multipart/form-data: " + e.getMessage());
		}
		if (file == null) {
			throw new BadRequestException("No image in the field \"file\"");
		}
		java.nio.file.Path logo = server.getEtcDir().resolve(LOGO);
		// This creates etc/assets/images on the first upload; it does nothing when the directories
		// exist.
		Files.createDirectories(logo.getParent());
		try (InputStream in = file.getInputStream()) {
			// A second upload overwrites the first; the bytes are stored as sent.
			Files.copy(in, logo, StandardCopyOption.REPLACE_EXISTING);
		}
		// 204 carries no body, so write in JaxRsServlet writes nothing after the status.
		return Response.noContent().build();
	}

	/** Removes the uploaded logo, so that the placeholder is served again. */
	@DELETE
	@Path("/server/logo")
	public Response deleteLogo(SecurityContext securityContext) throws IOException {
		requireAdmin(securityContext);
		// Deleting when no logo was uploaded still answers 204.
		Files.deleteIfExists(server.getEtcDir().resolve(LOGO));
		return Response.noContent().build();
	}

	/** The figures of the running JVM as a JSON object whose keys are the ids and classes of server/info.jte. */
	private static String readInfo() {
		var os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		MemoryUsage nonHeap = ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage();
		Duration uptime = Duration.ofMillis(ManagementFactory.getRuntimeMXBean().getUptime());
		Map<String, Object> info = new LinkedHashMap<>();
		// A negative load, given when no figure is available, becomes 0; a load of 0.257 against 1
		// gives 25.7.
		info.put("data-cpu-usage-proc", percent(Math.max(0, os.getProcessCpuLoad()), 1));
		// A max of -1 means undefined, so committed memory is the whole instead; used 50 MB of 200
		// MB gives 25.0.
		info.put("data-heap-usage-proc", percent(heap.getUsed(), heap.getMax() > 0 ? heap.getMax() : heap.getCommitted()));
		info.put("data-nonheap-usage-proc",
				 percent(nonHeap.getUsed(), nonHeap.getMax() > 0 ? nonHeap.getMax() : nonHeap.getCommitted()));
		// Rounds to two places: 1.2345 gives 123 / 100.0 = 1.23; an unavailable average of -1
		// stays -1.0.
		info.put("data-load-average", Math.round(os.getSystemLoadAverage() * 100) / 100.0);
		info.put("data-cpus-no", os.getAvailableProcessors());
		info.put("data-threads-count", ManagementFactory.getThreadMXBean().getThreadCount());
		// An uptime of 90,000,000 ms is 25 hours, written "1 days, 1 hours, 0 minutes".
		info.put("data-uptime", String.format("%d days, %d hours, %d minutes", uptime.toDays(), uptime.toHoursPart(),
											  uptime.toMinutesPart()));
		info.put("version", XMPPServer.getImplementationVersion());
		// Keys keep insertion order; strings are quoted with backslashes and quotes escaped,
		// numbers are written bare, and a null version fails the instanceof test and is written as
		// the JSON literal null.
		return info.entrySet()
				.stream()
				.map(entry -> "\"" + entry.getKey() + "\": " + (entry.getValue() instanceof String text
																? "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
																: entry.getValue()))
				.collect(Collectors.joining(", ", "{", "}"));
	}

	private static double percent(double part, double whole) {
		// Rounds to one decimal place of a percentage: 0.2573 against 1 gives round(257.3) / 10.0
		// = 25.7.
		return Math.round(part * 1000 / whole) / 10.0;
	}
}
