package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The page setup button that applies the settings and closes.
public class ApplyAction implements ActionListener {
    private PageSetupDialog dialog = null;

    public ApplyAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onApply(dialog);
    }
}
