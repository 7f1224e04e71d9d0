package telnolor.http;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;

import java.util.List;
import java.util.Map;

/**
 * The endpoint index at the root of the server: one card for each deployment.
 */
@Path("/")
public class IndexHandler {

	private final TemplateRenderer templates = new TemplateRenderer("telnolor.index");
	private final List<DeploymentInfo> deployments;

	public IndexHandler(List<DeploymentInfo> deployments) {
		this.deployments = deployments;
	}

	@GET
	public String index() {
		// "deployments" must be a parameter name of index.jte.
		return templates.render("index.jte", Map.of("deployments", deployments));
	}
}
