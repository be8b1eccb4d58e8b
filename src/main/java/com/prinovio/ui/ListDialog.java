/*
 * Wraps a JList of ListItem in the OK dialog. setData fills the list, and getSelectedItem reads
 * the chosen entry, which is null when nothing is selected.
 */
package com.prinovio.ui;

import java.util.List;

import javax.swing.JList;

/**
 * Modal dialog listing items by their text, with an OK button.
 */
public class ListDialog extends OkDialog {
	JList<ListItem> list;

	public ListDialog() {
		this(new JList<ListItem>());
	}

	/**
	 * The public constructor builds the list once, so the view handed to the superclass and this
	 * field are the same object.
	 */
	private ListDialog(JList<ListItem> list) {
		super(list);
		this.list = list;
	}

	public void setData(List<ListItem> items) {
		list.setListData(items.toArray(new ListItem[0]));
	}

	public ListItem getSelectedItem() {
		return list.getSelectedValue();
	}

	public static class ListItem {
		public Object item;
		String text;

		public ListItem(Object item, String text) {
			this.item = item;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
