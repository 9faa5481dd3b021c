package com.brabeza.config;

import javax.swing.JPasswordField;

/** A password input of the options dialog's field size. */
public class PasswordInput extends JPasswordField {
  public PasswordInput(OptionsDialog dialog, String text) {
    super(text);
    setPreferredSize(OptionsDialog.getFieldSize());
    setMaximumSize(OptionsDialog.getFieldSize());
  }
}
