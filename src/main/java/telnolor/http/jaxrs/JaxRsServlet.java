package telnolor.http.jaxrs;

import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.HttpMethod;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Routes each request of a deployment to the handler method whose jakarta.ws.rs annotations match
 * it: the HTTP method, and the class's @Path followed by the method's @Path, where a {name} segment
 * is handed on as @PathParam("name"). Parameters of the types UriInfo, SecurityContext,
 * HttpServletRequest and HttpServletResponse get this request's, @FormParam ones the form value. A
 * String result is written as HTML, a Response as it is; a WebApplicationException answers with
 * its status, any other exception with 500.
 */
public class JaxRsServlet extends HttpServlet {

	/** Nobody signed in. */
	protected static final SecurityContext ANONYMOUS = securityContext(null, false);

	/**
	 * literalLength is the template without its {name} parts, so "/server/info" counts 12 and
	 * "/{page}" counts 1.
	 */
	private record Route(Object handler, Method method, String httpMethod, Pattern path, int literalLength) {}

	private final List<Route> routes = new ArrayList<>();

	public JaxRsServlet(List<?> handlers) {
		for (Object handler : handlers) {
			Path classPath = handler.getClass().getAnnotation(Path.class);
			// getMethods also lists inherited public methods. Only those with an annotation that
			// carries @HttpMethod become routes.
			for (Method method : handler.getClass().getMethods()) {
				Path methodPath = method.getAnnotation(Path.class);
				// Slashes are joined and collapsed. Class "/" and method "/server/info" give
				// "/server/info", both absent give "/", and a trailing slash is dropped except on
				// a lone "/".
				String template = ("/" + (classPath == null ? "" : classPath.value()) + "/" +
						(methodPath == null ? "" : methodPath.value())).replaceAll("/+", "/").replaceAll("(.)/$", "$1");
				for (Annotation annotation : method.getAnnotations()) {
					// @GET, for example, carries @HttpMethod("GET"). A method with two such
					// annotations gets one route for each.
					HttpMethod httpMethod = annotation.annotationType().getAnnotation(HttpMethod.class);
					if (httpMethod != null) {
						Pattern path = Pattern.compile(
								Pattern.quote(template).replaceAll("\\{(\\w+)}", "\\\\E(?<$1>[^/]+)\\\\Q"));
						routes.add(new Route(handler, method, httpMethod.value(), path,
											 template.replaceAll("\\{\\w+}", "").length()));
					}
				}
			}
		}
		// Literal paths are tried before templates, as "/login" before "/{page}".
		routes.sort(Comparator.comparingInt(Route::literalLength).reversed());
	}

	/** A security context for the given user (null for nobody), in the role "admin" or in none. */
	public static SecurityContext securityContext(String user, boolean admin) {
		// isSecure is always false, and the scheme is BASIC_AUTH whenever someone signed in.
		return new SecurityContext() {
			@Override
			public Principal getUserPrincipal() {
				return user == null ? null : () -> user;
			}

			@Override
			public boolean isUserInRole(String role) {
				return admin && "admin".equals(role);
			}

			@Override
			public boolean isSecure() {
				return false;
			}

			@Override
			public String getAuthenticationScheme() {
				return user == null ? null : SecurityContext.BASIC_AUTH;
			}
		};
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		URI baseUri = URI.create(request.getRequestURL().toString()).resolve(request.getContextPath() + "/");
		// The templates and handlers use the base URI alone.
		UriInfo uriInfo = (UriInfo) Proxy.newProxyInstance(UriInfo.class.getClassLoader(), new Class<?>[]{UriInfo.class},
				(proxy, method, args) -> switch (method.getName()) {
					case "getBaseUri" -> baseUri;
					case "getBaseUriBuilder" -> UriBuilder.fromUri(baseUri);
					// Any other UriInfo method throws, which answers 500.
					default -> throw new UnsupportedOperationException(method.getName());
				});
		// A request to the bare context path, such as "/dashboard", is routed as "/".
		String path = request.getPathInfo() == null ? "/" : request.getPathInfo();
		// Set before authenticate runs, so an error thrown there still reaches writeError with a
		// context.
		SecurityContext securityContext = ANONYMOUS;
		try {
			securityContext = authenticate(request);
			for (Route route : routes) {
				Matcher matcher = route.path().matcher(path);
				// The method is compared exactly, so a HEAD request matches only a route declared
				// for HEAD.
				if (route.httpMethod().equals(request.getMethod()) && matcher.matches()) {
					write(response, invoke(route, matcher, request, response, uriInfo, securityContext));
					return;
				}
			}
			// A path that matches under another method also ends here, with 404.
			throw new NotFoundException("Page " + path + " not found");
		} catch (WebApplicationException e) {
			// The headers are copied before the error is written, so the Basic challenge of a
			// NotAuthorizedException reaches the browser.
			e.getResponse().getStringHeaders().forEach((name, values) -> values.forEach(value -> response.addHeader(name, value)));
			writeError(request, response, uriInfo, securityContext, e.getResponse().getStatus(), e);
		} catch (Throwable e) {
			log("Request " + request.getRequestURI() + " failed", e);
			writeError(request, response, uriInfo, securityContext, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e);
		}
	}

	/** Who signed in with this request; nobody, unless a deployment says otherwise. */
	protected SecurityContext authenticate(HttpServletRequest request) {
		return ANONYMOUS;
	}

	/** Answers a failed request; with the servlet container's error page, unless a deployment says otherwise. */
	protected void writeError(HttpServletRequest request, HttpServletResponse response, UriInfo uriInfo,
							  SecurityContext securityContext, int status, Throwable error) throws IOException {
		response.sendError(status, error.getMessage());
	}

	private Object invoke(Route route, Matcher matcher, HttpServletRequest request, HttpServletResponse response,
						  UriInfo uriInfo, SecurityContext securityContext) throws Throwable {
		Parameter[] parameters = route.method().getParameters();
		Object[] args = new Object[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			PathParam pathParam = parameters[i].getAnnotation(PathParam.class);
			FormParam formParam = parameters[i].getAnnotation(FormParam.class);
			Class<?> type = parameters[i].getType();
			// The checks run in this order: path parameter, form field, then parameter type. A
			// form field that was not sent is null, and any other parameter gets null.
			args[i] = pathParam != null ? matcher.group(pathParam.value())
					: formParam != null ? request.getParameter(formParam.value())
					: type == UriInfo.class ? uriInfo
					: type == SecurityContext.class ? securityContext
					: type == HttpServletRequest.class ? request
					: type == HttpServletResponse.class ? response : null;
		}
		try {
			return route.method().invoke(route.handler(), args);
		} catch (InvocationTargetException e) {
			// Unwrapping lets a WebApplicationException thrown by a handler keep its status
			// instead of becoming 500.
			throw e.getCause();
		}
	}

	private void write(HttpServletResponse response, Object result) throws IOException {
		// A result that is not a Response is sent as 200 text/html in UTF-8.
		Response answer = result instanceof Response
						  ? (Response) result
						  : Response.ok(result, MediaType.TEXT_HTML_TYPE.withCharset("UTF-8")).build();
		response.setStatus(answer.getStatus());
		// This is set before getWriter so that the writer encodes in UTF-8.
		response.setCharacterEncoding("UTF-8");
		answer.getStringHeaders().forEach((name, values) -> values.forEach(value -> response.addHeader(name, value)));
		if (answer.getEntity() != null) {
			// The entity is written through toString, so a JSON string passes through as it is.
			response.getWriter().write(answer.getEntity().toString());
		}
	}
}
