package com.brabeza.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** Shows the count kept for the unit chosen in the options dialog's unit box. */
public class UnitListener implements ItemListener {
  public UnitListener(OptionsDialog dialog) {
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() != ItemEvent.SELECTED) return;

    // the first unit keeps count A, the second count B
    int index = ((JComboBox) event.getSource()).getSelectedIndex();
    int value = (0 == index) ? OptionsDialog.getCountValueA() : OptionsDialog.getCountValueB();
    OptionsDialog.getCountField().setText(Integer.toString(value));
  }
}
