/*
 * Runs a block of nested Ant tasks once for each element that an XPath selects in an XML string.
 * Ant hands the nested tasks to addTask in order. execute parses the XML, and for each match it
 * sets the property named by var to that element's serialized XML and then performs every nested
 * task, which can read that property.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ForeachXmlTask extends OnlineVerifyTask implements TaskContainer {
	String xml;
	String var;
	String varXpath;

	List<Task> tasks = new ArrayList<Task>();

	@Override
	public void execute() throws BuildException {
		Element rootElement = parseRoot(xml);
		System.out.println(xml);
		System.out.println(tasks.size());
		for (Element ele : (List<Element>) (List) rootElement.selectNodes(varXpath)) {
			getProject().setProperty(var, Dom4jUtils.xml2String(ele));
			System.out.println(Dom4jUtils.xml2String(ele));
			for (Task task : tasks) {
				// Each nested task is bound to this task's target and project before every
				// perform, so it runs in the same build context.
				task.setOwningTarget(getOwningTarget());
				task.setProject(getProject());
				task.perform();
			}
		}
	}

	private Element parseRoot(String xmlstr) {
		try {
			return DocumentHelper.parseText(xmlstr).getRootElement();
		} catch (Exception e) {
			// Parse failures become a BuildException that carries only the parser's message.
			throw new BuildException(e.getMessage());
		}
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public void setVarXpath(String varXpath) {
		this.varXpath = varXpath;
	}

	@Override
	public void addTask(Task task) {
		tasks.add(task);
	}
}
