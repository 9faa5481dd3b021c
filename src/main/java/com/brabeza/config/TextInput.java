package com.brabeza.config;

import javax.swing.JTextField;

/** A text input of the options dialog's field size. */
public class TextInput extends JTextField {
  public TextInput(OptionsDialog dialog, String text) {
    super(text);
    setPreferredSize(OptionsDialog.getFieldSize());
    setMaximumSize(OptionsDialog.getFieldSize());
  }
}
