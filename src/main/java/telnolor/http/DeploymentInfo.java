package telnolor.http;

/**
 * One deployment of the HTTP component, as listed on the endpoint index: its name, a one-line
 * description and the context path it is served under.
 */
public class DeploymentInfo {

	private final String deploymentName;
	private final String deploymentDescription;
	private final String contextPath;

	/**
	 * contextPath is the path HttpServer gives the matching context, such as "/setup".
	 */
	public DeploymentInfo(String deploymentName, String deploymentDescription, String contextPath) {
		this.deploymentName = deploymentName;
		this.deploymentDescription = deploymentDescription;
		this.contextPath = contextPath;
	}

	public String getDeploymentName() {
		return deploymentName;
	}

	public String getDeploymentDescription() {
		return deploymentDescription;
	}

	public String getContextPath() {
		return contextPath;
	}
}
