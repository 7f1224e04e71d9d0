package telnolor.http;

import gg.jte.ContentType;
import gg.jte.TemplateEngine;
import gg.jte.output.StringOutput;

import java.util.Map;

/**
 * Renders the precompiled templates of one package (for example "telnolor.setup") to a string;
 * the model keys are the parameter names of the template's renderMap.
 */
public class TemplateRenderer {

	private final TemplateEngine engine;

	public TemplateRenderer(String packageName) {
		// Templates are loaded as precompiled classes from the class loader, so a template missing
		// from packageName fails only when it is rendered.
		engine = TemplateEngine.createPrecompiled(null, ContentType.Html, TemplateRenderer.class.getClassLoader(),
												  packageName);
	}

	public String render(String template, Map<String, Object> model) {
		StringOutput output = new StringOutput();
		engine.render(template, model, output);
		return output.toString();
	}
}
