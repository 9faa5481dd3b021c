/*
 * Sets either a BoxLayout row or column, or a left-aligned FlowLayout, then fixes the panel's
 * preferred and minimum size and aligns it left within its parent. Each add helper creates its
 * widget, adds it after those already there and returns it, so the caller can keep a reference to
 * read or wire later. The column flag set by the box constructor decides which way addSpacer's
 * gaps run.
 */
package com.brabeza.config;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** A panel of a given size, laid out as a row, a column or a left flow, with helpers that add common widgets. */
public class BasePanel extends JPanel
{
  //---------------------------------------------------------------------------

  private static final int spacerSize = 5;

  /**
   * Stays false for the flow constructor, so addSpacer in a flow panel gives horizontal gaps.
   */
  private boolean column = false;

  //===========================================================================

  public BasePanel( Dimension size, int axis)
  {
    // Only axis 1 gives a column; 0 or any other value gives a row.
    column = (1 == axis);

    setLayout( new BoxLayout( this, column ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
    initSize( size);
  }

  //---------------------------------------------------------------------------

  public BasePanel( Dimension size, int hgap, int vgap)
  {
    setLayout( new FlowLayout( FlowLayout.LEFT, hgap, vgap));
    initSize( size);
  }

  //---------------------------------------------------------------------------

  private void initSize( Dimension size)
  {
    // Only preferred and minimum size are fixed; the maximum is left to the layout.
    setPreferredSize( size);
    setMinimumSize( size);

    // So that in a parent column laid out by BoxLayout the panel lines up with other left-aligned
    // children.
    setAlignmentX( Component.LEFT_ALIGNMENT);
  }

  //---------------------------------------------------------------------------

  public JLabel addLabel( String text)
  {
    JLabel label = new JLabel( text);
    add( label);
    return label;
  }

  //---------------------------------------------------------------------------

  public Component addSpacer()
  {
    // A gap of spacerSize along the panel's own direction: vertical in a column, horizontal in a
    // row.
    Component spacer;
    if( true == column)
    {
      spacer = UiHelper.createVSpacer( spacerSize);
    }
    else
    {
      spacer = UiHelper.createHSpacer( spacerSize);
    }

    add( spacer);
    return spacer;
  }

  //---------------------------------------------------------------------------

  public void addStyledLabel( StyledLabel label)
  {
    add( label);
  }

  //---------------------------------------------------------------------------

  public JRadioButton addRadio( String text, boolean selected)
  {
    JRadioButton radio = new JRadioButton( text, selected);

    // button groups hand out the model, whose command is null unless it is set
    radio.setActionCommand( text);

    add( radio);
    return radio;
  }

  //---------------------------------------------------------------------------

  public AmountTextField addNumberField( String text, int min, int max, int columns)
  {
    // Accepts only whole numbers from min to max, or an empty text.
    AmountTextField field = new AmountTextField( text, min, max, columns);
    add( field);
    return field;
  }

  //---------------------------------------------------------------------------

  public JComboBox addCombo( Vector items, String selected)
  {
    // a copy, so that combos built from one shared list keep separate models
    JComboBox combo = new JComboBox( new Vector( items));
    // On a non-editable combo an item not in the list is not selected, so the first item stays
    // selected.
    combo.setSelectedItem( selected);

    // Capped at its preferred size so a BoxLayout row doesn't stretch it.
    combo.setMaximumSize( combo.getPreferredSize());

    add( combo);
    return combo;
  }

  //---------------------------------------------------------------------------

  public JCheckBox addCheck( String text, boolean selected)
  {
    JCheckBox check = new JCheckBox( text, selected);
    // The command is the label text, as with addRadio.
    check.setActionCommand( text);

    add( check);
    return check;
  }

  //---------------------------------------------------------------------------

  public JLabel addIcon( String tooltip, ImageIcon icon)
  {
    JLabel label = new JLabel( icon);
    // The label shows only the icon, so the tooltip is its only text.
    label.setToolTipText( tooltip);

    add( label);
    return label;
  }

  //---------------------------------------------------------------------------

  public void addComponent( Component component)
  {
    add( component);
  }

  //---------------------------------------------------------------------------

  public void addComponents( Component[] components)
  {
    for( int i = 0; i < components.length; i++)
    {
      add( components[i]);
    }
  }

}
