package com.brabeza.config;

/** Sets the options dialog's icon tooltip for no icon. */
public class NoneListener extends TooltipBase {
  public NoneListener(OptionsDialog dialog) {
    super("");
  }
}
