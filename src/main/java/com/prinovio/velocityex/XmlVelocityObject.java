/*
 * Gives templates XPath lookups on dom4j elements. A matched element stays a node, while text,
 * CDATA and attribute matches become their strings. xpathobj returns one result, and its overload
 * returns a default in place of null. xpathobjs collects the matches into an array. xmlstr
 * serializes an element and attr sets an attribute in place.
 */
package com.prinovio.velocityex;

import com.prinovio.utils.Dom4jUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.CDATA;
import org.dom4j.Element;
import org.dom4j.Text;

/**
 * Velocity 处理 XML 文件的一些操作，采用Dom4j来实现对 XML的操作
 */
public class XmlVelocityObject {

	public XmlVelocityObject() {
	}

	public Object xpathobj(Element root, String xpath, Object def) {
		// Only null is replaced, so an empty text or attribute value is returned as it is.
		Object ret = xpathobj(root, xpath);
		if (ret == null) {
			return def;
		}
		return ret;
	}

	public Object xpathobj(Element root, String xpath) {
		// An empty match list gives null, and so does a result of any type not checked below.
		Object o = root.selectObject(xpath);
		if (o instanceof List) {
			List list = (List) o;
			if (list.size() == 0) {
				return null;
			}
			return (Element) list.get(0);
		}
		if (o instanceof Element) {
			return o;
		}
		if (o instanceof Text) {
			return ((Text) o).getText();
		}
		if (o instanceof CDATA) {
			return ((CDATA) o).getText();
		}
		if (o instanceof Attribute) {
			return ((Attribute) o).getValue();
		}
		return null;
	}

	public Object xpathobjs(Element root, String xpath) {
		Object o = root.selectObject(xpath);
		List ret = new ArrayList();
		if (o instanceof List) {
			List x = (List) o;
			for (Object e : x) {
				if (e instanceof Element) {
					ret.add(e);
				} else if (e instanceof Text) {
					ret.add(((Text) e).getText());
				} else if (e instanceof Attribute) {
					ret.add(((Attribute) e).getValue());
				}
				// Checked separately from the chain above; a CDATA node is not a Text node in
				// dom4j, so the chain skips it.
				if (e instanceof CDATA) {
					ret.add(((CDATA) e).getText());
				}
			}
		}
		if (o instanceof Element) {
			ret.add(o);
		}
		if (o instanceof Text) {
			ret.add(((Text) o).getText());
		}
		if (o instanceof Attribute) {
			ret.add(((Attribute) o).getValue());
		}
		if (o instanceof CDATA) {
			// A lone CDATA match comes back as a bare string, not inside an array like the other
			// single matches.
			return ((CDATA) o).getText();
		}
		// With no match, or an unhandled result type, the array is empty.
		return ret.toArray();
	}

	/**
	 * 一个Dom4j节点转换为字符串
	 */
	public String xmlstr(Element ele) {
		String ret = Dom4jUtils.xml2String(ele);
		System.out.println(ret);
		return ret;
	}

	public void attr(Element node, String name, String value) {
		node.setAttributeValue(name, value);
	}

}
