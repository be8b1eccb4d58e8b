/*
 * Computes the intersection of two newline-separated lists held in project properties and stores
 * it in a third property. execute reads both properties, parseLines turns each into its non-blank
 * lines, a HashSet keeps only the lines that appear in both, and joinLines writes them back
 * CRLF-terminated.
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.tools.ant.BuildException;

public class IntersectTask extends OnlineVerifyTask {
	String set1Var;
	String set2Var;
	String resultVar;

	private List<String> parseLines(String data) {
		List<String> rv = new ArrayList<String>();
		// A null property makes the StringReader constructor throw, and the empty catch turns that
		// into an empty list.
		try {
			StringReader r = new StringReader(data);
			BufferedReader br = new BufferedReader(r);
			String line = br.readLine();
			while (line != null) {
				// Only whitespace-only lines are dropped; kept lines are not trimmed, so "a " and
				// "a" do not match each other.
				if (!line.trim().equals("")) {
					rv.add(line);
				}
				line = br.readLine();
			}
		} catch (Exception e) {

		}
		return rv;
	}

	private String joinLines(Collection<String> lines) {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line);
			sb.append("\r\n");
		}
		return sb.toString();
	}

	@Override
	public void execute() throws BuildException {
		String set1Data = getProject().getProperty(set1Var);
		String set2Data = getProject().getProperty(set2Var);

		List<String> set1 = parseLines(set1Data);
		List<String> set2 = parseLines(set2Data);
		// The HashSet merges duplicates and does not keep input order: for set1 "a, b, a" and set2
		// "a, c", the result is the single line a.
		Set<String> rvSet = new HashSet<String>();
		rvSet.addAll(set1);
		rvSet.retainAll(set2);

		getProject().setProperty(resultVar, joinLines(rvSet));
	}

	public void setSet1var(String set1Var) {
		this.set1Var = set1Var;
	}

	public void setSet2var(String set2Var) {
		this.set2Var = set2Var;
	}

	public void setResultvar(String resultVar) {
		this.resultVar = resultVar;
	}
}
