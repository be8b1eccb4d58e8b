/*
 * Removes duplicate lines from the text in a property and writes the result back to that same
 * property. Each non-blank line is trimmed before it goes into a HashSet, so lines that differ
 * only in outer whitespace merge. The output order follows the set, not the input.
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;

public class RemoveSameLinesTask extends OnlineVerifyTask {
	String resultVar;

	@Override
	public void execute() throws BuildException {
		// The property must be set. A null value makes the StringReader constructor throw a
		// NullPointerException outside the try, so it is not wrapped in a BuildException.
		String text = getProject().getProperty(resultVar);
		StringReader r = new StringReader(text);
		BufferedReader br = new BufferedReader(r);
		try {
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();
			HashSet<String> lineset = new HashSet<>();
			while (line != null) {
				if (!line.trim().equals("")) {
					lineset.add(line.trim());
				}
				line = br.readLine();
			}
			Iterator<String> it = lineset.iterator();
			while (it.hasNext())
			{
				sb.append(it.next() + "\r\n");
			}

			getProject().setProperty(resultVar, sb.toString());
		} catch (Exception ex) {
			throw new BuildException(ex.getMessage());
		}
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

}
