package com.brabeza.config;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Closing the page setup frame reverts its settings.
public class CloseHandler extends WindowAdapter {
    private PageSetupDialog dialog = null;

    public CloseHandler(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        PageSetupDialog.onRevert(dialog);
    }
}
