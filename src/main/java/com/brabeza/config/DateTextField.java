package com.brabeza.config;

import javax.swing.JTextField;

/** The text field into which a date of the trade entry panel is typed. */
public class DateTextField extends JTextField
{
  //---------------------------------------------------------------------------

  private static final int columnCount = 10;

  //===========================================================================

  public DateTextField( TradeEntryPanel owner, String text)
  {
    super( text, columnCount);

    // keep the field from stretching across a row
    setMaximumSize( getPreferredSize());
  }

}
