package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the password fields of the options dialog when the save password toggle changes. */
public class SavePasswordListener implements ActionListener {
  public SavePasswordListener(OptionsDialog dialog) {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    OptionsDialog.togglePasswordFields();
  }
}
