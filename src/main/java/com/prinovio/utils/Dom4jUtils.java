/*
 * Turns a dom4j element into its XML text through Element.asXML.
 */
package com.prinovio.utils;

import org.dom4j.Element;

public class Dom4jUtils {
	/**
	 * 一个Dom4j节点转换为XML字符串，可由DocumentHelper.parseText再次解析
	 */
	public static String xml2String(Element ele) {
		return ele.asXML();
	}
}
