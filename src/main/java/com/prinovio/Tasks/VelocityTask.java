/*
 * Renders a Velocity template string against parsed XML and the project's properties, and stores
 * the output in the property named by resultVar. The root element of xml is bound as "elem", then
 * each project property is added under its own name unless that key is already bound.
 */
package com.prinovio.Tasks;

import com.prinovio.velocityex.VelocityTemplateEngine;

import java.util.Hashtable;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;

public class VelocityTask extends OnlineVerifyTask {
    String template;
    String xml;
    String resultVar;

    @Override
    public void execute() throws BuildException {
        try {
            VelocityTemplateEngine engine = new VelocityTemplateEngine();
            // Parsing happens first, so malformed xml fails before any template work and surfaces
            // as a BuildException.
            engine.put("elem", DocumentHelper.parseText(this.xml).getRootElement());

            Hashtable<String, Object> props = getProject().getProperties();
            for (String key : props.keySet()) {
                Object value = props.get(key);
                // This check keeps a project property named "elem" from replacing the parsed root
                // element.
                if (!engine.hasKey(key)) {
                    engine.put(key, value);
                }
            }

            String result = engine.runTemplateString(this.template);
            getProject().setProperty(this.resultVar, result);
        } catch (Exception exc) {
            throw new BuildException(exc.getMessage());
        }
    }

    public void setTemplate(String value) {
        this.template = value;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public void setResultVar(String value) {
        this.resultVar = value;
    }
}
