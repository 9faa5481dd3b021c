package com.brabeza.config;

/** Sets the options dialog's icon tooltip for the second icon. */
public class TwoListener extends TooltipBase {
  public TwoListener(OptionsDialog dialog) {
    super(OptionsDialog.getTwoLabel());
  }
}
