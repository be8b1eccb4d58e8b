/*
 * Appends one line, ended by CRLF, to the text held in the property named by resultVar, treating
 * an unset property as empty, then writes the longer text back to that property.
 */
package com.prinovio.Tasks;

import org.apache.tools.ant.BuildException;

public class AppendLineTask extends OnlineVerifyTask {
	String resultVar;
	String line;
	@Override
	public void execute() throws BuildException {
		String contents=getProject().getProperty(this.resultVar);
		if(contents==null) contents="";
		contents+=this.line+"\r\n";
		getProject().setProperty(resultVar, contents);
	}
	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}
	public void setLine(String line) {
		this.line = line;
	}

}
