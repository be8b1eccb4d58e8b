/*
 * Wraps the task's nested text in a small XML document and stores the serialized XML in resultVar.
 * The document has a root element containing a template element with a name attribute, and inside
 * it a content element that holds the text as CDATA.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QuickTemplateTask extends OnlineVerifyTask {
	String text;
	String resultVar;
	String templateName;

	@Override
	public void execute() throws BuildException {
		Element root = DocumentHelper.createElement("root");
		Element temp = DocumentHelper.createElement("template");
		root.add(temp);
		temp.add(DocumentHelper.createAttribute(temp, "name", templateName));
		Element content = DocumentHelper.createElement("content");
		temp.add(content);
		content.addCDATA(text);

		getProject().setProperty(resultVar, Dom4jUtils.xml2String(root));
	}

	/**
	 * Ant passes the task's nested character data to addText, so the template body goes between
	 * the task's tags rather than into an attribute.
	 */
	public void addText(String text) {
		this.text = text;
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
