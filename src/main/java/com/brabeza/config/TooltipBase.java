package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Base of the icon radio listeners: puts its tooltip text on the options dialog's icon label. */
abstract class TooltipBase implements ActionListener {
  /** The tooltip shown for the chosen icon */
  private final String tooltip;

  TooltipBase(String tooltip) {
    this.tooltip = tooltip;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    OptionsDialog.getIconLabel().setToolTipText(tooltip);
  }
}
