package com.prinovio.ui;

import javax.swing.JTextArea;

/**
 * Modal dialog with an editable multi-line text and an OK button.
 */
public class TextDialog extends OkDialog {
	JTextArea textArea;

	public TextDialog() {
		this(new JTextArea());
	}

	/**
	 * The area handed to super is the one getText reads back.
	 */
	private TextDialog(JTextArea textArea) {
		super(textArea);
		this.textArea = textArea;
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	public String getText() {
		return textArea.getText();
	}
}
