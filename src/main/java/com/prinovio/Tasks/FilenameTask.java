/*
 * Stores in the resultVar property the last name segment of the given path, as File.getName
 * returns it, so "dir/sub/a.txt" yields "a.txt".
 */
package com.prinovio.Tasks;

import java.io.File;

import org.apache.tools.ant.BuildException;

public class FilenameTask extends OnlineVerifyTask {
	String filename;
	String resultVar;

	@Override
	public void execute() throws BuildException {
		File f = new File(this.filename);
		getProject().setProperty(resultVar, f.getName());
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

}
