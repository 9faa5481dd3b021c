package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The page setup button that applies the settings and updates the preview.
public class PreviewAction implements ActionListener {
    private PageSetupDialog dialog = null;

    public PreviewAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onPreview(dialog);
    }
}
