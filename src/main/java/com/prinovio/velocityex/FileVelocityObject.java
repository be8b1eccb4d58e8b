/*
 * Lets templates check whether a path exists as a file or a directory.
 */
package com.prinovio.velocityex;

import java.io.File;

public class FileVelocityObject {
	public FileVelocityObject() {
	}

	public boolean isfileexist(String filename) {
		File f = new File(filename);
		if (f.exists()) {
			return true;
		}
		return false;
	}
}
