package com.prinovio.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * Modal dialog showing a component in a scroll pane above an OK button, which runs the OK click
 * listener and closes the dialog.
 */
abstract class OkDialog extends JDialog {
	Runnable okClickListener;

	OkDialog(Component view) {
		// Modal, so setVisible(true) blocks the caller until OK or close.
		setModal(true);
		// Closing the window disposes it without running the OK listener.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			// The listener runs before dispose, so it can still read the view.
			if (okClickListener != null) {
				okClickListener.run();
			}
			dispose();
		});
		getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
	}

	public void setOkClickListener(Runnable okClickListener) {
		this.okClickListener = okClickListener;
	}
}
