/*
 * Loads etc/init.properties once in the constructor and keeps it in memory for getSetting;
 * storeSettings changes the memory copy and rewrites the file. The constructor also builds the
 * Jetty server with three contexts and hands itself to the setup and dashboard modules, which
 * reach the settings, config, accounts and mailer through the getters. start must be called before
 * getBaseUri can report a bound port.
 */
package telnolor.http;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import telnolor.auth.AccountStore;
import telnolor.http.jaxrs.JaxRsServlet;
import telnolor.http.modules.dashboard.DashboardServlet;
import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupModule;
import telnolor.mail.Mailer;

/**
 * The HTTP component: reads etc/init.properties and serves the endpoint index at "/", the setup
 * wizard at "/setup" and the dashboard at "/dashboard", each with its assets/*.
 */
public class HttpServer {

	private final Path etcDir;
	private final Properties settings = new Properties();
	private final Config config;
	private final AccountStore accounts = new AccountStore();
	private final Mailer mailer = new Mailer();
	private final Server server;

	/**
	 * Reading fails with an IOException when init.properties is missing, so the file must exist
	 * before the component is built.
	 */
	public HttpServer(Path etcDir) throws IOException {
		this.etcDir = etcDir;
		try (Reader reader = Files.newBufferedReader(getSettingsFile())) {
			settings.load(reader);
		}
		// The setup credentials are read once here; later changes to the settings do not reach
		// this Config.
		config = new Config(getSetting("setup.user"), getSetting("setup.password"));
		List<DeploymentInfo> deployments = List.of(
				new DeploymentInfo("Setup", "Web based configuration of Telnolor XMPP Server", "/setup"),
				new DeploymentInfo("Dashboard", "Server information, account sign-up and password reset", "/dashboard"));
		// An unset http.port gives "", which makes parseInt throw; port 0 lets the system pick a
		// free port, which getBaseUri then reports.
		server = new Server(Integer.parseInt(getSetting("http.port")));
		// Jetty hands a request to the context whose path matches it best, so "/" only gets what
		// neither "/setup" nor "/dashboard" takes.
		server.setHandler(new ContextHandlerCollection(context("/setup", new JaxRsServlet(List.of(new SetupModule(this)))),
													   context("/dashboard", new DashboardServlet(this)),
													   context("/", new JaxRsServlet(List.of(new IndexHandler(deployments))))));
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = new HttpServer(Path.of("etc"));
		server.start();
		System.out.println("Telnolor XMPP Server HTTP API listening on " + server.getBaseUri());
		// join blocks the main thread until the server stops.
		server.server.join();
	}

	public void start() throws Exception {
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}

	public URI getBaseUri() {
		// Only the first connector is read, the one the port constructor created; before start its
		// local port is not yet bound.
		return URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
	}

	public Path getEtcDir() {
		return etcDir;
	}

	public Config getConfig() {
		return config;
	}

	public AccountStore getAccounts() {
		return accounts;
	}

	public Mailer getMailer() {
		return mailer;
	}

	/** The value of a key of etc/init.properties, or "" when it is not set. */
	public String getSetting(String key) {
		return settings.getProperty(key, "").trim();
	}

	public boolean isSettingOn(String key) {
		// Only "true", in any case, counts as on; "yes", "1" or an unset key give false.
		return Boolean.parseBoolean(getSetting(key));
	}

	/** Sets keys of etc/init.properties and writes the file. */
	public synchronized void storeSettings(Map<String, String> values) throws IOException {
		// New values replace old ones of the same key, and store rewrites the whole file, so
		// comments in it are not kept; synchronized keeps two writers from interleaving.
		settings.putAll(values);
		try (Writer writer = Files.newBufferedWriter(getSettingsFile())) {
			settings.store(writer, null);
		}
	}

	private Path getSettingsFile() {
		return etcDir.resolve("init.properties");
	}

	private ServletContextHandler context(String contextPath, JaxRsServlet servlet) {
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath(contextPath);
		ServletHolder holder = new ServletHolder(servlet);
		// Without a multipart config, request.getPart throws, so the logo upload depends on this;
		// the location "" uses the container's default place for parts.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(""));
		context.addServlet(holder, "/*");
		context.addServlet(new ServletHolder(new AssetsServlet(etcDir.resolve("assets"))), "/assets/*");
		return context;
	}
}
