/*
 * Copies the element's nested text into the project property named by resultVar.
 */
package com.prinovio.Tasks;

import org.apache.tools.ant.BuildException;

public class TextTask extends OnlineVerifyTask {

    String resultVar;
    String text;


    @Override
    public void execute() throws BuildException {
        getProject().setProperty(resultVar, text);
    }

    /**
     * Ant calls this with the element's nested character data.
     */
    public void addText(String text) {
        this.text = text;
    }

    public void setResultVar(String resultVar) {
        this.resultVar = resultVar;
    }
}
