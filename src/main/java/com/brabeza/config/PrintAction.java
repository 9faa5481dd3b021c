package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The page setup button that applies the settings and prints.
public class PrintAction implements ActionListener {
    private PageSetupDialog dialog = null;

    public PrintAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onPrint(dialog);
    }
}
