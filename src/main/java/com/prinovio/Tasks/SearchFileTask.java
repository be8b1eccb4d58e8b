/*
 * Finds files under a folder whose names end with a suffix, ".xml" by default, and stores their
 * absolute paths as XML in resultVar. collectFiles adds the matches directly inside a folder, then
 * recurses into every subdirectory. execute wraps each path as CDATA in a file element under a
 * files root, so characters such as & need no escaping.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SearchFileTask extends  OnlineVerifyTask {
	 String baseFolder;
	 String suffix = ".xml";
	 String resultVar;

	private List<File> collectFiles(File folder, FilenameFilter filter) {
		List<File> fileList = new ArrayList<File>();
		// The filter also tests directory names, so a folder named like "x.xml" is listed itself
		// and is searched as well.
		fileList.addAll(Arrays.asList(folder.listFiles(filter)));
		// The files of a folder come before those of its subfolders. Order within a folder follows
		// listFiles, which guarantees no order.
		for (File f : folder.listFiles()) {
			if (f.isDirectory()) {
				fileList.addAll(collectFiles(f, filter));
			}
		}
		return fileList;
	}

	@Override
	public void execute() throws BuildException {
		List<File> files = collectFiles(new File(baseFolder), new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(suffix);
			}
		});
		Element rootEle = DocumentHelper.createElement("files");
		for (File f : files) {
			String filename = f.getAbsolutePath();
			Element file = DocumentHelper.createElement("file");
			file.addCDATA(filename);
			rootEle.add(file);
		}
		getProject().setProperty(resultVar, Dom4jUtils.xml2String(rootEle));
	}

	public void setBaseFolder(String baseFolder) {
		this.baseFolder = baseFolder;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

}
