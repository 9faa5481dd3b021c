package com.brabeza.config;

/** Sets the options dialog's icon tooltip for the third icon. */
public class ThreeListener extends TooltipBase {
  public ThreeListener(OptionsDialog dialog) {
    super(OptionsDialog.getThreeLabel());
  }
}
