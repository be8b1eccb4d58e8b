package com.prinovio.utils;

import com.prinovio.velocityex.VelocityTemplateEngine;

import org.dom4j.Element;

public class RenderUtils {
	/**
	 * Renders data with the template of templates (as QuickTemplateTask writes them) that is named
	 * after data's element name, with data bound as "elem".
	 */
	public static String render(Element templates, Element data) {
		// The first template whose name matches wins; later ones with the same name are ignored.
		for (Element template : templates.elements("template")) {
			if (data.getName().equals(template.attributeValue("name"))) {
				// A new engine per call, so no bindings carry over between calls.
				VelocityTemplateEngine engine = new VelocityTemplateEngine();
				engine.put("elem", data);
				return engine.runTemplateString(template.elementText("content"));
			}
		}
		throw new IllegalArgumentException("找不到元素 " + data.getName() + " 的模板");
	}
}
