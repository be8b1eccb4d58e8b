/*
 * Drops blank lines from a text, trims the remaining lines and stores them, each ended with CRLF,
 * in the resultVar property.
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.StringReader;

import org.apache.tools.ant.BuildException;

public class RemoveEmptyLineTask extends OnlineVerifyTask {
	String text;
	String resultVar;

	@Override
	public void execute() throws BuildException {
		// Without a text attribute, the current value of resultVar is read and overwritten, so the
		// property is cleaned in place.
		if (text == null) {
			this.text = getProject().getProperty(resultVar);
		}
		StringReader r = new StringReader(text);
		BufferedReader br = new BufferedReader(r);
		try {
			String line = br.readLine();
			StringBuilder sb = new StringBuilder();
			while (line != null) {
				// A line of only spaces counts as blank, and "  a  " is kept as "a".
				if (!line.trim().equals("")) {
					sb.append(line.trim() + "\r\n");
				}
				line = br.readLine();
			}
			getProject().setProperty(resultVar, sb.toString());
		} catch (Exception ex) {
			throw new BuildException(ex.getMessage());
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

}
