/*
 * Builds a Swing panel for entering one trade-related transaction, first as a selection screen and
 * then as one of three data-entry forms chosen by the selected radio button. All widgets and the
 * current mode are held in static fields, so the constructor must run before any static method
 * that draws, because showMode works on the instance stored in current. The user's actions reach
 * actionPerformed, which either switches mode through showMode or calls submit. submit reads the
 * shared fields into a Transaction and applies it to the TradeContext given through setContext.
 * The suppressExit flag, read once per call, decides whether the mode switches stop at one case or
 * fall through.
 */
package com.brabeza.config;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Price;
import com.brabeza.PriceUnit;
import com.brabeza.TradeContext;

/**
 * Acts as its own ActionListener: buttons created through UiHelper.createButton with this as
 * listener report their command strings to actionPerformed, which compares them with the command
 * constants below.
 */
public class TradeEntryPanel extends BasePanel implements ActionListener
{
  //---------------------------------------------------------------------------

  private static final String buyCommand    = StringDecoder.decode( decodeString( encodeChars( "")));
  /**
   * Each constant is produced by decodeString applied to the array from encodeChars, then by
   * StringDecoder.decode; the result is interned by decodeString.
   */
  private static final String sellCommand   = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String closeCommand  = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String cancelCommand = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String submitCommand = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String helpCommand   = StringDecoder.decode( decodeString( encodeChars( "")));

  private static final String typeNameOne   = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String typeNameTwo   = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String typeNameThree = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String typeNameFour  = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String typeNameFive  = StringDecoder.decode( decodeString( encodeChars( "")));

  private static final String actionLabel    = StringDecoder.decode( decodeString( encodeChars( "")));
  private static final String actionLabelAlt = StringDecoder.decode( decodeString( encodeChars( "")));

  /**
   * Entries are only passed through decodeString here; call sites pass some entries through
   * StringDecoder.decode first and hand others, such as property and dialog keys, on as they are.
   */
  private static final String[] messages =
  {
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( "")),
    decodeString( encodeChars( ""))
  };

  public static int defaultMode = 2;

  /**
   * The combo boxes in the entry forms are built from this vector, and submit turns the selected
   * index into a PriceUnit, so the order of these five adds decides which unit each index selects.
   */
  private static Vector<String> typeNames = new Vector<>();
  static
  {
    typeNames.add( typeNameOne );
    typeNames.add( typeNameTwo );
    typeNames.add( typeNameThree );
    typeNames.add( typeNameFour );
    typeNames.add( typeNameFive );
  }

  /**
   * Set by the constructor; every static layout method adds to or hides this instance, so none of
   * them may run before a panel has been constructed.
   */
  private static TradeEntryPanel current      = null;
  private static BasePanel       readPanel, editPanel, createPanel, reversePanel, buttonPanel;
  private static ButtonGroup     modeGroup    = null;
  private static JButton         submitButton = null, backButton, helpButton;
  private static JButton         actionButton = null;
  private static TradeContext    context      = null;
  /**
   * Starts at 1 but initComponents sets it to 0 before the first layout. 0 is the selection
   * screen, and 1 to 3 are the entry forms.
   */
  private static int             mode         = 1;
  private static Dimension       fieldSize    = new Dimension( 680, 22);

  private static BasePanel rowDate   = null, rowType   = null;
  private static BasePanel rowValue  = null, rowSecond = null;
  private static BasePanel rowButtons= null, rowHeader = null;

  private static DateTextField   dateField       = null, secondDateField  = null;
  private static AmountTextField amountField     = null, secondAmountField= null;
  private static JComboBox       typeCombo       = new JComboBox();

  private static JLabel dateLabel = null, hintLabel = null;

  private static final Dimension labelSize  = new Dimension( (int) UiHelper.scaleBy( 180f), 22);
  private static final Dimension buttonSize = new Dimension( (int) UiHelper.scaleBy( 60f), 22);
  private static final Dimension spacerSize = new Dimension( 0, 3);

  /**
   * Copied into a local flag at the start of showMode, submit and actionPerformed. While true,
   * their switch statements fall through from the chosen case into the later ones instead of
   * returning or breaking.
   */
  public static boolean suppressExit = false;

  //===========================================================================

  public TradeEntryPanel( Dimension minimumSize, int flowWidth, int flowGap)
  {
    // The four content panels are created before current is assigned, and the date fields before
    // initComponents, because refreshMode, called from initComponents, uses all of them.
    super( minimumSize, flowWidth, flowGap);

    // Only the selection panel gets a fixed width of 1000; it keeps the height of the given
    // minimum size.
    readPanel     = new BasePanel( new Dimension( 1000, (int) minimumSize.getHeight()), flowWidth, flowGap);
    editPanel     = new BasePanel( minimumSize, flowWidth, flowGap);
    createPanel   = new BasePanel( minimumSize, flowWidth, flowGap);
    reversePanel  = new BasePanel( minimumSize, flowWidth, flowGap);

    current       = this;

    dateField         = new DateTextField( this, null);
    secondDateField   = new DateTextField( this, null);

    initComponents();
  }

  //---------------------------------------------------------------------------

  private void initComponents()
  {
    // The six row panels are shared by all four layouts; each layout refills them after showMode
    // empties them.
    rowDate       = new BasePanel( fieldSize, 0);
    rowType       = new BasePanel( fieldSize, 0);
    rowValue      = new BasePanel( fieldSize, 0);
    rowSecond     = new BasePanel( fieldSize, 0);
    rowButtons    = new BasePanel( fieldSize, 0);
    rowHeader     = new BasePanel( fieldSize, 0);

    submitButton  = UiHelper.createButton( submitCommand, this);

    buttonPanel   = new BasePanel( fieldSize, 0);
    buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10));

    // The action button uses a PanelAction rather than this listener, so its clicks do not pass
    // through actionPerformed.
    actionButton  = new JButton( new PanelAction( this, actionLabel));
    helpButton    = UiHelper.createButton( helpCommand, this);
    backButton    = UiHelper.createButton( cancelCommand, this);

    // Forces the first layout to be the selection screen, whatever value mode held before.
    mode          = 0;

    refreshMode();

    // Runs after refreshMode has already filled buttonPanel through rebuildButtons, so it appends
    // a gap and the help button after that content.
    buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0)));
    buttonPanel.add( helpButton);
  }

  //---------------------------------------------------------------------------

  private static String buildPatternHint()
  {
    // Lowercases the date format pattern for display. For example, a pattern of dd.MM.yyyy is
    // shown as dd.mm.yyyy between messages[11] and messages[12].
    return messages[11] + DateFormatter.dateFormat().toPattern().toLowerCase() + messages[12];
  }

  //---------------------------------------------------------------------------

  private static void refreshMode()
  {
    // Redraws the layout for the mode already stored in the static field.
    showMode( mode);
  }

  //---------------------------------------------------------------------------

  public static void showMode( int mode)
  {
    // The parameter shadows the static field, so the assignment below must be qualified with the
    // class name.
    boolean flag = suppressExit;

    TradeEntryPanel.mode = mode;

    // Hides the panel while all children are removed and rebuilt, then shows it again at the end
    // of whichever path returns.
    current.setVisible( false);
    current.removeAll();

    String    dateFormat    = DateFormatter.dateFormat().toPattern();
    String    dateFormatNow = dateFormat.toLowerCase();

    // Both labels are created again on each call, so they show the date format in effect at the
    // moment of the switch.
    dateLabel = new JLabel( messages[11] + dateFormatNow + messages[12]);
    hintLabel = new JLabel( messages[11] + dateFormatNow + messages[12]);

    // Every layout appends into these shared rows, so without clearing them the widgets from the
    // previous mode would stay in front of the new ones.
    rowHeader.removeAll();
    rowDate.removeAll();
    rowType.removeAll();
    rowValue.removeAll();
    rowSecond.removeAll();
    rowButtons.removeAll();
    resetActionButton();

    // while suppressExit is set, each layout falls through to the next one
    switch( mode)
    {
      // With suppressExit false, mode 0 builds only the selection screen and returns. With it
      // true, control continues into cases 1, 2 and 3, so each of those panels is also added to
      // current.
      case 0:
      {
        layoutSelect();
        if( false == flag)
        {
          rebuildButtons();
          current.add( buttonPanel);
          current.setVisible( true);
          return;
        }
      }

      case 1:
      {
        layoutAddAmount();
        if( false == flag)
        {
          rebuildButtons();
          current.add( buttonPanel);
          current.setVisible( true);
          return;
        }
      }

      case 2:
      {
        layoutAddPrice();
        if( false == flag)
        {
          rebuildButtons();
          current.add( buttonPanel);
          current.setVisible( true);
          return;
        }
      }

      // The last case always finishes and returns, whatever the flag.
      case 3:
      {
        layoutEditDate();

        rebuildButtons();
        current.add( buttonPanel);
        current.setVisible( true);
        return;
      }
    }

    // Reached only for a mode outside 0 to 3. The panel then holds just the button row.
    rebuildButtons();
    current.add( buttonPanel);
    current.setVisible( true);
  }

  //---------------------------------------------------------------------------

  private Date parseDate( String dateString)
  {
    // A null or empty string shows the same error as unparsable text and returns null; callers
    // treat null as failure and move the focus to the field they read.
    if( (null == dateString) || dateString.length() == 0)
    {
      Dialogs.showError( StringDecoder.decode( messages[10]));
      return null;
    }

    SimpleDateFormat formatter = DateFormatter.dateFormat();
    // With leniency off, out-of-range parts such as month 13 cause a ParseException instead of
    // rolling over into the next year.
    formatter.setLenient( false);

    try
    {
      return formatter.parse( dateString);
    }
    catch( ParseException e)
    {
      Dialogs.showError( StringDecoder.decode( messages[10]));
    }

    return null;
  }

  //---------------------------------------------------------------------------

  private static void resetActionButton()
  {
    // Also clears the stored note; submit copies NoteStore.get() into each transaction, so a note
    // cannot carry over to the next one.
    actionButton.setText( actionLabel);
    NoteStore.set("");
  }

  //---------------------------------------------------------------------------

  public static void checkTrialExpired()
  {
    // Treats the property as unset when it equals its default value or is empty. It then shows a
    // status message for 20 and opens the options dialog at index 3 on the main window.
    String val = PropertyStore.get( messages[1]);
    if( val.equals( PropertyStore.defaultValue( messages[1])) || val.equals( ""))
    {
      Dialogs.showStatusKey( 20, messages[0]);
      
      OptionsDialog.openDialogAt( SessionState.mainWindow, 3);
    }
  }

  //---------------------------------------------------------------------------

  private static void layoutSelect()
  {
    // Builds the mode-0 screen: a bold header with the active session's display name, an italic
    // caption, and three radio buttons whose action commands actionPerformed maps to modes 1, 2
    // and 3.
    readPanel.removeAll();

    rowHeader.addLabel( StringDecoder.decode( messages[23]));
    rowHeader.addSpacer();

    Font baseFont = rowHeader.getFont();
    Font boldFont = new Font( baseFont.getName(), Font.BOLD, baseFont.getSize());
    
    StyledLabel header = new StyledLabel( SessionState.getActive().getDisplayName(), labelSize, boldFont);
    rowHeader.addStyledLabel( header);

    Font italicFont = new Font( baseFont.getName(), Font.ITALIC, baseFont.getSize());
    StyledLabel rowLabel = new StyledLabel( StringDecoder.decode( messages[3]), labelSize, italicFont);
    rowDate.addStyledLabel( rowLabel);

    JRadioButton buyRadio   = rowType.addRadio( buyCommand, false);
    JRadioButton sellRadio  = rowValue.addRadio( sellCommand, false);
    JRadioButton closeRadio = rowSecond.addRadio( closeCommand, false);

    // A new group per layout replaces the previous one, so submit and actionPerformed always read
    // the selection from the radios currently shown.
    modeGroup = new ButtonGroup();
    modeGroup.add( buyRadio);
    modeGroup.add( sellRadio);
    modeGroup.add( closeRadio);

    readPanel.setLayout( new BoxLayout( readPanel, BoxLayout.Y_AXIS));
    readPanel.add( rowHeader);
    readPanel.add( rowDate);
    readPanel.add( rowType);
    readPanel.add( rowValue);
    readPanel.add( rowSecond);

    // The submit button is relabelled for this screen; the entry forms set it back to
    // submitCommand.
    submitButton.setText( StringDecoder.decode( messages[24]));

    buttonPanel.add( backButton);

    current.add( readPanel);
  }

  //---------------------------------------------------------------------------

  private static void layoutAddAmount()
  {
    editPanel.removeAll();
    // Mode 1 form: a start date in dateField, a choice between an integer spot price with a unit,
    // and a second value read from secondAmountField.
    rowDate.addLabel( StringDecoder.decode( messages[8]));
    rowDate.add( UiHelper.smallHGap());
    rowDate.add( dateField);
    rowDate.add( UiHelper.smallHGap());
    rowDate.addLabel( buildPatternHint());

    rowType.addLabel( StringDecoder.decode( messages[3]));

    JRadioButton spotPriceRadio = rowValue.addRadio( StringDecoder.decode( messages[7]), false);
    rowValue.add( UiHelper.smallHGap());
    // This field is read by submit with Integer.parseInt when the spot-price radio is selected.
    amountField = rowValue.addNumberField( "", 0, 32767, 3);
    rowValue.add( UiHelper.smallHGap());
    // Preselects typeNameTwo; submit reads only the selected index.
    typeCombo = rowValue.addCombo( typeNames, typeNameTwo);

    JRadioButton valueRadio = rowSecond.addRadio( StringDecoder.decode( messages[6]), false);
    // Created directly here, while the other layouts create the second field with addNumberField.
    // Each layout replaces the field, so clearFields affects only the most recent one.
    secondAmountField = new AmountTextField( "", 6);
    rowSecond.add( UiHelper.smallHGap());
    rowSecond.add( secondAmountField);
    rowSecond.add( UiHelper.smallHGap());
    rowSecond.add( hintLabel);

    modeGroup = new ButtonGroup();
    modeGroup.add( spotPriceRadio);
    modeGroup.add( valueRadio);

    // The action button lives in the shared rowButtons row, so it can belong to only one form at a
    // time.
    rowButtons.add( actionButton);

    editPanel.add( rowDate);
    editPanel.add( rowType);
    editPanel.add( rowValue);
    editPanel.add( rowSecond);
    editPanel.add( Box.createRigidArea( spacerSize));
    editPanel.add( rowButtons);

    submitButton.setText( submitCommand);
    buttonPanel.remove( backButton);

    current.add( editPanel);
  }

  //---------------------------------------------------------------------------

  private static void layoutAddPrice()
  {
    createPanel.removeAll();
    // Mode 2 form: a trade date, and a choice between an integer count in amountField and an
    // option price with a unit from secondAmountField and the combo.
    rowDate.addLabel( StringDecoder.decode( messages[2]));
    rowDate.add( UiHelper.smallHGap());
    rowDate.add( dateField);
    rowDate.add( UiHelper.smallHGap());
    rowDate.add( dateLabel);

    rowType.addLabel( StringDecoder.decode( messages[3]));

    JRadioButton priceRadio = rowValue.addRadio( StringDecoder.decode( messages[16]), false);
    rowValue.add( UiHelper.smallHGap());
    amountField = rowValue.addNumberField( "", 0, 100, 10);
    rowValue.add( UiHelper.smallHGap());
    rowValue.addLabel( StringDecoder.decode( messages[21]));

    JRadioButton exercisePriceRadio = rowSecond.addRadio( StringDecoder.decode( messages[20]), false);
    rowSecond.add( UiHelper.smallHGap());
    // In this mode submit parses this field with Double.parseDouble, so decimal input is read as a
    // fraction.
    secondAmountField = rowSecond.addNumberField( "", 0, 32767, 10);
    rowSecond.add( UiHelper.smallHGap());
    rowSecond.addLabel( StringDecoder.decode( messages[19]));
    rowSecond.add( UiHelper.smallHGap());
    typeCombo = rowSecond.addCombo( typeNames, typeNameTwo);
    rowSecond.add( UiHelper.smallHGap());
    rowSecond.addLabel( StringDecoder.decode( messages[22]));

    modeGroup = new ButtonGroup();
    modeGroup.add( priceRadio);
    modeGroup.add( exercisePriceRadio);
    rowButtons.add( actionButton);

    createPanel.add( rowDate);
    createPanel.add( rowType);
    createPanel.add( rowValue);
    createPanel.add( rowSecond);
    createPanel.add( Box.createRigidArea( spacerSize));
    createPanel.add( rowButtons);

    submitButton.setText( submitCommand);
    buttonPanel.add( backButton);

    current.add( createPanel);
  }

  //---------------------------------------------------------------------------

  private static void layoutEditDate()
  {
    // Mode 3 form: a trade date, and a choice between a close date typed into secondDateField and
    // an end price with a unit.
    reversePanel.removeAll();
    rowDate.addLabel( StringDecoder.decode( messages[2]));
    rowDate.add( UiHelper.smallHGap());
    rowDate.add( dateField);
    rowDate.add( UiHelper.smallHGap());
    rowDate.add( dateLabel);

    rowType.addLabel( StringDecoder.decode( messages[3]));

    // Selecting this radio makes submit parse secondDateField as a close date; the other radio
    // makes it read secondAmountField and the combo as an end price.
    JRadioButton valueCurrentRadio = rowValue.addRadio( StringDecoder.decode( messages[4]), false);
    rowValue.add( UiHelper.smallHGap());
    rowValue.add( secondDateField);
    rowValue.add( UiHelper.smallHGap());
    rowValue.add( hintLabel);

    JRadioButton valueRadio = rowSecond.addRadio( StringDecoder.decode( messages[5]), false);
    rowSecond.add( UiHelper.smallHGap());
    secondAmountField = rowSecond.addNumberField( "", 0, 32767, 10);
    rowSecond.add( UiHelper.smallHGap());
    typeCombo = rowSecond.addCombo( typeNames, typeNameTwo);

    modeGroup = new ButtonGroup();
    modeGroup.add( valueCurrentRadio);
    modeGroup.add( valueRadio);
    rowButtons.add( actionButton);

    reversePanel.add( rowDate);
    reversePanel.add( rowType);
    reversePanel.add( rowValue);
    reversePanel.add( rowSecond);
    reversePanel.add( Box.createRigidArea( spacerSize));
    reversePanel.add( rowButtons);

    submitButton.setText( submitCommand);
    buttonPanel.add( backButton);

    current.add( reversePanel);
  }

  //---------------------------------------------------------------------------

  public static void reset()
  {
    // Returns to the selection screen with empty inputs; actionPerformed calls this after a
    // successful submit.
    mode = 0;
    clearFields();
    refreshMode();
  }

  //---------------------------------------------------------------------------

  public static void setContext( TradeContext context)
  {
    // Stored statically and used by submit both for the new transaction and for applying it, so it
    // must be set before the first submit.
    TradeEntryPanel.context = context;
  }

  //---------------------------------------------------------------------------

  private static void clearFields()
  {
    // Each field is checked for null because the amount fields do not exist until an entry form
    // has been built.
    if( null != dateField)
    {
      dateField.setText( "");
    }

    if( null != secondDateField)
    {
      secondDateField.setText( "");
    }

    if( null != amountField)
    {
      amountField.setText( "");
    }

    if( null != secondAmountField)
    {
      secondAmountField.setText( "");
    }

    // Selects the first unit here, whereas the layouts preselect typeNameTwo when they build a new
    // combo.
    if( null != typeCombo)
    {
      if( typeCombo.getItemCount() > 0)
      {
        typeCombo.setSelectedIndex( 0);
      }
    }
  }

  //---------------------------------------------------------------------------

  private boolean submit()
  {
    // Returns true only when the transaction was applied without errors. Every early false has
    // already shown an error dialog or moved the focus.
    boolean flag = suppressExit;
    
    Transaction transaction = new Transaction();
    transaction.setContext( context);

    // The date is parsed before the radio check, so an invalid date shows its error dialog even
    // when the missing selection is reported next. The null date itself is acted on only after the
    // selection checks.
    Date date = parseDate( dateField.getText());

    ButtonModel model = modeGroup.getSelection();
    if( null == model)
    {
      Dialogs.showErrorKey( messages[18]);
      return false;
    }

    // This local String shadows the static int mode; the switch below uses the class-qualified
    // static field, and this string holds the selected radio's command.
    String mode = model.getActionCommand();
    if( null == mode)
    {
      return false;
    }

    if( null == date)
    {
      dateField.requestFocusInWindow();
      return false;
    }

    // The note is copied before any field is validated, so the note is set on the transaction even
    // when a later check returns false.
    transaction.setNote( NoteStore.get());

    PriceUnit unit;
    String    sPrice;
    double    dPrice;

    // while suppressExit is set, each case falls through to the next one
    switch( TradeEntryPanel.mode)
    {
      // Mode 1: with the spot-price radio, the integer text becomes a Price in the chosen unit,
      // for example 25 with index 1 giving a Price of 25.0 in PriceUnit 1. Otherwise the second
      // field is parsed as an end date.
      case 1:
      {
        transaction.setStartDate( date);
        if( true == mode.equals( StringDecoder.decode( messages[7])))
        {
          unit = PriceUnit.getInstance( typeCombo.getSelectedIndex());

          sPrice = amountField.getText();
          if( sPrice.length() == 0)
          {
            Dialogs.showErrorKey( messages[17]);
            amountField.requestFocusInWindow();
            return false;
          }

          // parseInt accepts whole numbers only, and the int is widened to double for the Price
          // constructor.
          double dSpotPrice = Integer.parseInt( sPrice);
          Price spotPrice = new Price( dSpotPrice, unit, SessionState.getActive());

          transaction.setPrice( spotPrice);
          if( false == flag)
          {
            break;
          }
        }

        // The second field's text goes through parseDate, with the same empty and format checks
        // and error dialog as the first date.
        date = parseDate( secondAmountField.getText());
        if( null == date)
        {
          secondAmountField.requestFocusInWindow();
          return false;
        }

        transaction.setEndDate( date);
        if( false == flag)
        {
          break;
        }
      }

      // Mode 2: with the count radio, the integer in amountField becomes the count. Otherwise the
      // second field and the unit build the option price.
      case 2:
      {
        transaction.setTradeDate( date);

        if( true == mode.equals( StringDecoder.decode( messages[16])))
        {
          sPrice = amountField.getText();
          if( sPrice.length() == 0)
          {
            Dialogs.showErrorKey( messages[15]);
            amountField.requestFocusInWindow();
            return false;
          }

          // For example, the text 5 sets a count of 5 and breaks out of the switch when
          // suppressExit is false.
          int iSpotPrice = Integer.parseInt( sPrice);
          transaction.setCount( iSpotPrice);
          if( false == flag)
          {
            break;
          }
        }

        unit = PriceUnit.getInstance( typeCombo.getSelectedIndex());

        sPrice = secondAmountField.getText();
        if( sPrice.length() == 0)
        {
          Dialogs.showErrorKey( messages[17]);
          secondAmountField.requestFocusInWindow();
          return false;
        }

        dPrice = Double.parseDouble( sPrice);
        Price optionPrice = new Price( dPrice, unit, SessionState.getActive());

        transaction.setOptionPrice( optionPrice);
        if( false == flag)
        {
          break;
        }
      }

      // Mode 3: the trade date is set, then either a close date from secondDateField or an end
      // price from secondAmountField. This case always ends with break.
      case 3:
      {
        transaction.setTradeDate( date);

        if( true == mode.equals( StringDecoder.decode( messages[4])))
        {
          Date closeDate = parseDate( secondDateField.getText());
          if( null == closeDate)
          {
            secondDateField.requestFocusInWindow();
            return false;
          }

          transaction.setCloseDate( closeDate);
          if( false == flag)
          {
            break;
          }
        }

        // The unit index comes from the combo built by the current layout, and
        // PriceUnit.getInstance maps it using the order of typeNames.
        unit = PriceUnit.getInstance( typeCombo.getSelectedIndex());

        sPrice = secondAmountField.getText();
        if( sPrice.length() == 0)
        {
          Dialogs.showErrorKey( messages[14]);
          secondAmountField.requestFocusInWindow();
          return false;
        }

        dPrice = Double.parseDouble( sPrice);
        Price endPrice = new Price( dPrice, unit, SessionState.getActive());

        transaction.setEndPrice( endPrice);
        break;
      }
    }

    // Mode 0 and unknown modes skip every case and reach this call with only the context and the
    // note set.
    ArrayList<String> errors = transaction.apply( context);
    
    // On success the status line shows the transaction's own description after messages[13] for
    // 10, and the action button and the note are reset.
    if( errors.isEmpty() == true)
    {
      Dialogs.showStatus( 10, StringDecoder.decode( messages[13]) + " " + transaction.describe());
      resetActionButton();

      return true;
    }

    // Only the first error is shown, even if apply returned several.
    Dialogs.showStatus( 10, errors.get( 0));
    return false;
  }

  //---------------------------------------------------------------------------

  public void actionPerformed( ActionEvent actionEvent)
  {
    // Every path is bracketed by SessionState.beginAction and endAction; with suppressExit false,
    // each handled command calls endAction and returns.
    boolean flag = suppressExit;
    
    SessionState.beginAction();

    String cmd = actionEvent.getActionCommand();
    // On the selection screen, submit switches to the form chosen by the radio. In any other mode
    // it submits the form, and a successful submit returns to the selection screen through reset.
    if( cmd.equals( submitCommand) == true)
    {
      switch( mode)
      {
        case 0:
        {
          // With no radio selected, the break leaves the switch, so nothing changes apart from the
          // begin and end action calls.
          ButtonModel model = modeGroup.getSelection();
          if( null == model)
          {
            break;
          }

          String command = model.getActionCommand();
          boolean known = true;

          // The do-while(false) is a block that break can leave. Buy sets mode 1 and sell sets
          // mode 2; close, or any case where the flag lets control fall through, reaches the close
          // check, and a command other than closeCommand marks the selection as unknown.
          do
          {
            if( command.equals( TradeEntryPanel.buyCommand) == true)
            {
              TradeEntryPanel.mode = 1;
              if( false == flag)
              {
                break;
              }
            }

            if( command.equals( TradeEntryPanel.sellCommand) == true)
            {
              TradeEntryPanel.mode = 2;
              if( false == flag)
              {
                break;
              }
            }

            if( !command.equals( TradeEntryPanel.closeCommand))
            {
              known = false;
              break;
            }

            TradeEntryPanel.mode = 3;
          }
          while( false);

          // An unrecognized command leaves the mode unchanged and skips both the redraw and the
          // submit.
          if( false == known)
          {
            break;
          }

          // Draws the newly chosen form. With the flag false, the break then stops before the
          // default case, so choosing a form never also submits it.
          refreshMode();
          if( false == flag)
          {
            break;
          }
        }

        // Reached directly for modes 1 to 3, or by falling through from case 0 when suppressExit
        // is set.
        default:
        {
          if( submit() == true)
          {
            reset();
          }
        }
      }

      if( false == flag)
      {
        SessionState.endAction();
        return;
      }
    }

    // Cancel always returns to the selection screen without clearing the typed fields.
    if( cmd.equals( cancelCommand) == true)
    {
      showMode( 0);
      if( false == flag)
      {
        SessionState.endAction();
        return;
      }
    }

    // The help target is messages[9] appended to the localized base path from UiHelper.
    if( cmd.equals( helpCommand) == true)
    {
      UiHelper.openExternally( UiHelper.buildLocalizedPath() + messages[9]);
    }

    SessionState.endAction();
  }

  //---------------------------------------------------------------------------

  private static void rebuildButtons()
  {
    // Replaces whatever the layout methods put into buttonPanel. The leading glue takes up the
    // free space ahead of the buttons.
    buttonPanel.removeAll();
    buttonPanel.add( Box.createHorizontalGlue());
    // The back button appears only on the three entry forms, not on the selection screen.
    switch( mode)
    {
      case 1:
      case 2:
      case 3:
      {
        buttonPanel.add( backButton);
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0)));
        break;
      }
    }

    // Help and submit are added in every mode, with submit always last.
    buttonPanel.add( helpButton);
    buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0)));
    buttonPanel.add( submitButton);
  }

  //---------------------------------------------------------------------------

  static void setActionText( boolean b)
  {
    // true selects the alternate label, and false the default label that resetActionButton also
    // restores.
    actionButton.setText( b ? actionLabelAlt : actionLabel);
  }

  //---------------------------------------------------------------------------

  static Dimension getButtonSize()
  {
    return buttonSize;
  }


  /**
   * XORs each char in place with one of five keys chosen by its index modulo 5, repeating every
   * five characters, then interns the result so equal constants share one String instance. The
   * array passed in is changed.
   */
  private static String decodeString( char c[])
  {
    int i = 0;
    while( i < c.length)
    {
      // Index 0 uses the first key, index 5 uses it again, and every index whose remainder is 4
      // uses the default key.
      switch( i % 5)
      {
        case 0:
        {
          c[i] ^= 0x13;
          break;
        }

        case 1:
        {
          c[i] ^= 0x49;
          break;
        }

        case 2:
        {
          c[i] ^= 0x2e;
          break;
        }

        case 3:
        {
          c[i] ^= 0x2c;
          break;
        }

        default:
        {
          c[i] ^= 0xe;
          break;
        }
      }

      i++;
    }

    return (new String( c)).intern();
  }

  /**
   * Returns a fresh char array copied from the string. Arrays of any length other than 1 are
   * returned unchanged.
   */
  private static char[] encodeChars( String s)
  {
    char ac[] = s.toCharArray();
    int length;
    do
    {
      // The loop runs once: any length other than 1 returns at once, and for length 1 the
      // condition length == 0 is false, so control leaves the loop.
      length = ac.length;
      if( length != 1)
      {
        return ac;
      }
    }
    while( length == 0);

    // A one-character array is XORed here with the same key that decodeString uses for remainder
    // 4, before decodeString applies its index-0 key to the same char.
    ac[0] ^= 0xe;
    return ac;
  }

}
