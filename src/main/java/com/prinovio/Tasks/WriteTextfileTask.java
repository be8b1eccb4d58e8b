/*
 * Writes text to filePath using encoding, which defaults to UTF-8, replacing any existing file
 * content.
 */
package com.prinovio.Tasks;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.apache.tools.ant.BuildException;

public class WriteTextfileTask extends OnlineVerifyTask {

    String text;
    String filePath;
    String encoding = "UTF-8";

    @Override
    public void execute() throws BuildException {
        // try-with-resources closes the writer, which flushes buffered characters; an unknown
        // encoding name fails here and becomes a BuildException.
        try (OutputStreamWriter textFileWriter = new OutputStreamWriter
                    (new FileOutputStream(filePath), this.encoding)) {
            textFileWriter.write(this.text);
        } catch (Exception exc) {
            throw new BuildException(exc.getMessage());
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFilepath(String filepath) {
        this.filePath = filepath;
    }
}
