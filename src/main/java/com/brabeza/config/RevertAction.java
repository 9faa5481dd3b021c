package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The page setup button that reverts the settings and closes.
public class RevertAction implements ActionListener {
    private PageSetupDialog dialog = null;

    public RevertAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onRevert(dialog);
    }
}
