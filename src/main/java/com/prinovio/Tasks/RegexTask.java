/*
 * Collects one capture group from every match of a regex in a text and stores them in resultVar,
 * one CRLF-ended line each.
 */
package com.prinovio.Tasks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;

public class RegexTask extends OnlineVerifyTask {
	String regex;
	String text;
	String group;
	String resultVar;

	@Override
	public void execute() throws BuildException {
		// group must be a decimal integer; 0 selects the whole match.
		int groupIndex = Integer.parseInt(group);
		// Matching ignores case and lets dot match line breaks, so "<b>(.*?)</b>" with group 1
		// also captures text that spans lines.
		Pattern p = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		StringBuilder sb=new StringBuilder();
		while(m.find()){
			// A group that took no part in a match returns null, and null is appended as the text
			// "null".
			String str=m.group(groupIndex);
			sb.append(str+"\r\n");
		}
		getProject().setProperty(resultVar, sb.toString());
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setResultvar(String s) {
		this.resultVar = s;
	}

}
