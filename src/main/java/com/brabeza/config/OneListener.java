package com.brabeza.config;

/** Sets the options dialog's icon tooltip for the first icon. */
public class OneListener extends TooltipBase {
  public OneListener(OptionsDialog dialog) {
    super(OptionsDialog.getOneLabel());
  }
}
