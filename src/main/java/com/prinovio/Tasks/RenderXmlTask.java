/*
 * Parses a template XML string and a data XML string, passes both root elements to
 * RenderUtils.render, and stores the returned string in resultVar. Any parse or render error
 * becomes a BuildException carrying the original message.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.RenderUtils;

import java.io.StringWriter;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;

public class RenderXmlTask extends OnlineVerifyTask {
	String xmlStr;
	String templateXmlStr;
	String resultVar;

	@Override
	public void execute() throws BuildException {
		// Ant's base Task.execute does nothing, so this call adds no work.
		super.execute();

		try {
			StringWriter sw = new StringWriter();
			sw.write(RenderUtils.render(DocumentHelper.parseText(this.templateXmlStr).getRootElement(),
					DocumentHelper.parseText(this.xmlStr).getRootElement()));
			sw.flush();
			sw.close();

			getProject().setProperty(resultVar, sw.toString());
		} catch (Exception ex) {
			throw new BuildException(ex.getMessage());
		}

	}

	public void setXmlstr(String s) {
		this.xmlStr = s;
	}

	public void setResultvar(String s) {
		this.resultVar = s;
	}

	public void setTemplatexmlstr(String s) {
		this.templateXmlStr = s;
	}

}
