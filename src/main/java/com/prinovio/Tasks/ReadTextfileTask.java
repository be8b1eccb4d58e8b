/*
 * Reads a text file in the given encoding, UTF-8 by default, and stores its lines in the resultVar
 * property. Each line ends with CRLF, whatever line endings the file used.
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.tools.ant.BuildException;

public class ReadTextfileTask extends OnlineVerifyTask {
	String resultVar;
	String filepath;
	String encoding = "UTF-8";

	@Override
	public void execute() throws BuildException {
		try {
			File file = new File(this.filepath);
			// A missing path or a directory fails the task. The BuildException thrown here is
			// caught below and rethrown with the same message.
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				StringBuilder sb = new StringBuilder();
				while ((lineTxt = bufferedReader.readLine()) != null) {
					sb.append(lineTxt + "\r\n");
				}
				// Closing the InputStreamReader also closes the FileInputStream it wraps.
				read.close();
				getProject().setProperty(resultVar, sb.toString());
			} else {
				throw new BuildException("找不到指定的文件");
			}
		} catch (Exception ex) {
			throw new BuildException(ex.getMessage());
		}
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

}
