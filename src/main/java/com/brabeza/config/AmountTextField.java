/*
 * Builds a JTextField capped at its preferred size; the four-argument constructor adds a
 * RangeFilter to its document. The filter builds the text that each insert, replace or remove
 * would leave and lets the change through only if accepts approves it, so pasting and deleting are
 * checked the same way as typing.
 */
package com.brabeza.config;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/** A text field for amounts; made with a range it takes only whole numbers within that range. */
public class AmountTextField extends JTextField
{
  //===========================================================================

  public AmountTextField( String text, int columns)
  {
    super( text, columns);

    // keep the field from stretching across a row
    setMaximumSize( getPreferredSize());
  }

  //---------------------------------------------------------------------------

  public AmountTextField( String text, int min, int max, int columns)
  {
    // The filter is installed after super has set the initial text, so that text is not checked
    // against the range.
    this( text, columns);

    ((AbstractDocument) getDocument()).setDocumentFilter( new RangeFilter( min, max));
  }

  //---------------------------------------------------------------------------

  /** Refuses every change after which the text is neither empty nor a number within the range. */
  private static class RangeFilter extends DocumentFilter
  {
    private final int min;
    private final int max;

    //-------------------------------------------------------------------------

    RangeFilter( int min, int max)
    {
      this.min = min;
      this.max = max;
    }

    //-------------------------------------------------------------------------

    public void insertString( FilterBypass bypass, int offset, String text, AttributeSet attributes)
      throws BadLocationException
    {
      // A refused change is dropped silently and the text stays as it was.
      if( true == accepts( bypass, offset, 0, text))
      {
        super.insertString( bypass, offset, text, attributes);
      }
    }

    //-------------------------------------------------------------------------

    public void replace( FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
      throws BadLocationException
    {
      if( true == accepts( bypass, offset, length, text))
      {
        super.replace( bypass, offset, length, text, attributes);
      }
    }

    //-------------------------------------------------------------------------

    public void remove( FilterBypass bypass, int offset, int length)
      throws BadLocationException
    {
      // Deleting is checked too: with min 10, removing the 5 from "15" would leave 1, so the
      // removal is refused.
      if( true == accepts( bypass, offset, length, ""))
      {
        super.remove( bypass, offset, length);
      }
    }

    //-------------------------------------------------------------------------

    private boolean accepts( FilterBypass bypass, int offset, int length, String text)
      throws BadLocationException
    {
      Document document = bypass.getDocument();
      String   current  = document.getText( 0, document.getLength());

      StringBuilder result = new StringBuilder();
      // The text before the offset, then the new text, then what follows the replaced span; for
      // "125", offset 1, length 1 and "9" this gives "195".
      result.append( current, 0, offset);
      result.append( text);
      result.append( current, offset + length, current.length());

      return isAllowed( result.toString());
    }

    //-------------------------------------------------------------------------

    private boolean isAllowed( String text)
    {
      // An empty field is always allowed, so it can be cleared whatever min is.
      if( text.length() == 0)
      {
        return true;
      }

      long value = 0;
      for( int i = 0; i < text.length(); i++)
      {
        char c = text.charAt( i);
        // Signs, spaces and decimal points fail here, so only unsigned whole numbers pass.
        if( (c < '0') || (c > '9'))
        {
          return false;
        }

        value = value * 10 + (c - '0');
        // Checking after each digit stops long input before the value can overflow; with max 100,
        // "1234" is refused at 123.
        if( value > max)
        {
          return false;
        }
      }

      // Leading zeros count for nothing: with min 5, "007" reads as 7 and passes.
      return value >= min;
    }
  }

}
