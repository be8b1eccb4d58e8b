/*
 * Shows a list dialog built from XML and stores the chosen entry in a property. execute parses
 * listData and selects elements with listXpath. For each element it builds a ListItem from the
 * element's serialized XML and the value that itemValueXpath finds in it. It then shows the dialog
 * and writes the selected item's item field to resultVar.
 */
package com.prinovio.Tasks;

import com.prinovio.ui.ListDialog;
import com.prinovio.ui.ListDialog.ListItem;
import com.prinovio.utils.Dom4jUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.dom4j.Attribute;
import org.dom4j.CDATA;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Text;

public class ListFormTask extends OnlineVerifyTask {

	String title;
	/**
	 * Without setResultvar, the selection is stored in the property named "text".
	 */
	String resultVar = "text";
	String listData;
	String listXpath;
	String itemValueXpath;

	private Element parseRoot(String xmlstr) {
		try {
			return DocumentHelper.parseText(xmlstr).getRootElement();
		} catch (Exception e) {
			throw new BuildException(e.getMessage());
		}
	}

	/**
	 * Returns the text of a Text or CDATA node, or an attribute's value. Any other result of
	 * selectObject, such as an element, a node list or no match, yields an empty string.
	 */
	private String selectValue(Element ele, String xpath) {
		Object node = ele.selectObject(xpath);
		if (node instanceof Text) {
			return ((Text) node).getText();
		} else if (node instanceof CDATA) {
			return ((CDATA) node).getText();
		} else if (node instanceof Attribute) {
			return ((Attribute) node).getValue();
		} else {
			return "";
		}
	}

	@Override
	public void execute() throws BuildException {
		List<ListItem> items = new ArrayList<ListItem>();

		System.out.println("parse");
		Element rootEle = parseRoot(listData);
		System.out.println("builddata");
		for (Element ele : (List<Element>) (List) rootEle.selectNodes(listXpath)) {
			ListItem item = new ListItem(Dom4jUtils.xml2String(ele), selectValue(ele, itemValueXpath));
			items.add(item);
		}


		ListDialog listDialog = new ListDialog();

		// The OK listener writes the selection as soon as it is clicked.
		listDialog.setOkClickListener(() -> {
			getProject().setProperty(resultVar, (String) listDialog.getSelectedItem().item);
		});

		listDialog.setTitle(title);
		listDialog.setSize(600, 400);
		listDialog.setData(items);
		listDialog.setVisible(true);

		// After setVisible returns, the selection is written again, so resultVar ends with
		// whatever getSelectedItem reports at that point.
		ListItem result = listDialog.getSelectedItem();

		getProject().setProperty(resultVar, (String) result.item);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setResultvar(String resultVar) {
		this.resultVar = resultVar;
	}

	public void setListdata(String listData) {
		this.listData = listData;
	}

	/**
	 * The Ant attribute is named listjxpath, but dom4j evaluates the value as an XPath.
	 */
	public void setListjxpath(String listXpath) {
		this.listXpath = listXpath;
	}

	public void setListitemvaluejxpath(String itemValueXpath) {
		this.itemValueXpath = itemValueXpath;
	}
}
