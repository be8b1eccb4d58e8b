package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;

import java.util.List;

import org.apache.tools.ant.BuildException;
import org.dom4j.Attribute;
import org.dom4j.CDATA;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Text;

/**
 * Parses elemStr as XML, evaluates xpath against its root element, and stores the result as text
 * in the property named by resultVar. An element is serialised through Dom4jUtils.xml2String;
 * text, CDATA and attribute nodes contribute their text or value. A list result is flattened item
 * by item with a CRLF after each one.
 */
public class XPathObjTask extends OnlineVerifyTask {
    String resultVar;
    String elemStr;
    String xpath;

    /**
     * Parse errors are rethrown as BuildException, so execute stops before evaluating the
     * expression.
     */
    private Element parseRoot(String elemStr) {
        try {
            Document doc = DocumentHelper.parseText(elemStr);

            return doc.getRootElement();
        } catch (Exception exc) {
            throw new BuildException(exc.getMessage());
        }
    }

    @Override
    public void execute() throws BuildException {
        Element rootElem = parseRoot(this.elemStr);

        // dom4j returns a single node, a List of nodes, or a String, Number or Boolean, depending
        // on the expression; a plain value matches none of the branches below and sets no
        // property.
        Object item = rootElem.selectObject(this.xpath);

        if (item instanceof Element) {
            Element elem = (Element) item;
            getProject().setProperty(this.resultVar, Dom4jUtils.xml2String(elem));
        }

        if (item instanceof Text) {
            Text elem = (Text) item;
            getProject().setProperty(this.resultVar, elem.getText());
        }

        if (item instanceof CDATA) {
            CDATA elem = (CDATA) item;
            getProject().setProperty(this.resultVar, elem.getText());
        }

        if (item instanceof Attribute) {
            Attribute elem = (Attribute) item;
            getProject().setProperty(this.resultVar, elem.getValue());
        }

        // Example: "name" over <a><name>x</name><name>y</name></a> gives both serialised name
        // elements, each followed by CRLF.
        if (item instanceof List) {
            List elems = (List) item;
            StringBuilder sb = new StringBuilder();

            for (Object elem : elems) {

                if (elem instanceof Element) {
                    sb.append(Dom4jUtils.xml2String((Element) elem));
                }

                if (elem instanceof Text) {
                    sb.append(((Text) elem).getText());
                }

                if (elem instanceof CDATA) {
                    sb.append(((CDATA) elem).getText());
                }

                if (elem instanceof Attribute) {
                    sb.append(((Attribute) elem).getValue());
                }

                // The separator is added for every item, so an item of an unhandled type still
                // leaves an empty CRLF line.
                sb.append("\r\n");
            }

            getProject().setProperty(this.resultVar, sb.toString());
        }

    }

    public void setResultVar(String resultVar) {
        this.resultVar = resultVar;
    }

    public void setElemStr(String elemStr) {
        this.elemStr = elemStr;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }
}
