package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refills the options dialog's date formats when a date format mode is chosen. */
public class FormatListener implements ActionListener {
  public FormatListener(OptionsDialog dialog) {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    OptionsDialog.refreshDateFormatList();
  }
}
