package com.brabeza.config;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/** A label of a fixed size drawn in a given font. */
public class StyledLabel extends JLabel
{
  //===========================================================================

  public StyledLabel( String text, Dimension size, Font font)
  {
    super( text);

    setFont( font);
    setPreferredSize( size);
    setMinimumSize( size);
    setMaximumSize( size);
  }

}
