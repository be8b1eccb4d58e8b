/*
 * Shows a TextDialog titled by title, sized 600 by 400 and prefilled with text. When OK is clicked
 * it copies the edited text into the property named by resultvar, which defaults to "text".
 */
package com.prinovio.Tasks;

import com.prinovio.ui.TextDialog;

import org.apache.tools.ant.BuildException;

public class TextFormTask extends OnlineVerifyTask {
    String title;
    String resultvar = "text";
    String text;

    @Override
    public void execute() throws BuildException {
        // Runs the inherited OnlineVerifyTask step before any dialog is shown.
        super.execute();

        TextDialog dialog = new TextDialog();
        // The listener is registered before the dialog becomes visible, so the first OK click is
        // already handled; closing the dialog any other way sets no property.
        dialog.setOkClickListener(() -> {
            getProject().setProperty(this.resultvar, dialog.getText());
        });
        dialog.setTitle(this.title);
        dialog.setSize(600, 400);
        dialog.setText(this.text);

        dialog.setVisible(true);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResultvar() {
        return resultvar;
    }

    public void setResultvar(String resultvar) {
        this.resultvar = resultvar;
    }

    public void setText(String text) {
        this.text = text;
    }
}
