package com.brabeza.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Refills the options dialog's date formats when another date separator is chosen. */
public class SeparatorListener implements ItemListener {
  /** The separator seen last */
  private Object lastSeparator;

  public SeparatorListener(OptionsDialog dialog, String separator) {
    lastSeparator = separator;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() != ItemEvent.SELECTED || event.getItem().equals(lastSeparator)) return;

    lastSeparator = event.getItem();
    OptionsDialog.refreshDateFormatList();
  }
}
