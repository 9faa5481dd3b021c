package com.brabeza.config;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatType;
import com.brabeza.SettingsStore;

/** The modal options dialog. Presents the general, option, format and field sections. */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
  /** The single instance of our options dialog */
  private static OptionsDialog optionsDialog;

  /** The list of section names */
  private static JList categoryList;

  /** The current status of the dialog: 0 while open, 1 after OK, 2 after cancel */
  public static int status = JOptionPane.CANCEL_OPTION;

  /** Command for cancel button */
  private static final String CANCEL_COMMAND = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Command for OK button */
  private static final String OK_COMMAND = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Command for Reset button */
  private static final String RESET_COMMAND = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Icon label text for radioOne */
  private static final String ONE_LABEL = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Icon label text for radioTwo */
  private static final String TWO_LABEL = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Icon label text for radioThree */
  private static final String THREE_LABEL = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Panel that is currently visible */
  private static JPanel currentPanel = null;

  /** The General panel */
  private static BasePanel generalPanel = null;

  /** The Option panel */
  private static BasePanel optionPanel = null;

  /** The Format panel */
  private static BasePanel formatPanel = null;

  /** The Field panel */
  private static BasePanel fieldPanel = null;

  /** Lefthand panel for special input fields */
  private static BasePanel leftColumn = null;

  /** Righthand panel for special input fields */
  private static BasePanel rightColumn = null;

  /** Panel that holds all lefthand and righthand panels */
  private static BasePanel contentColumn = null;

  /** Index into panel collection */
  private static int selectedIndex = 0;

  // These widgets are of global interest

  /** The numeric field for the interval value */
  private static AmountTextField numberField = null;

  /** Mode button group (primary, secondary) */
  private static JRadioButton radioPrimary = null;

  /** Mode button group (primary, secondary) */
  private static JRadioButton radioSecondary = null;

  /** The numeric field that holds a count */
  private static AmountTextField countField = null;

  /** Combo box of count units */
  private static JComboBox unitCombo = null;

  /** Mode button group (primary, secondary) */
  private static ButtonGroup modeGroup = null;

  /** Check box for the second general flag */
  private static JCheckBox flagCheck = null;

  /** Combo box of choices */
  private static JComboBox choiceCombo = null;

  /** Check box for the first general flag */
  private static JCheckBox optionCheck = null;

  /** Icon label */
  private static JLabel iconLabel = null;

  /** First icon radio button */
  private static JRadioButton radioNone = null;

  /** Second icon radio button */
  private static JRadioButton radioOne = null;

  /** Third icon radio button */
  private static JRadioButton radioTwo = null;

  /** Fourth icon radio button */
  private static JRadioButton radioThree = null;

  /** Icon radio button group */
  private static ButtonGroup radioGroup = null;

  /** Combo box of separators */
  private static JComboBox separatorCombo = null;

  /** Combo box of date formats */
  private static JComboBox dateFormatCombo = null;

  /** First date format mode radio button */
  private static JRadioButton radioFormatFirst = null;

  /** Second date format mode radio button */
  private static JRadioButton radioFormatSecond = null;

  /** Third date format mode radio button */
  private static JRadioButton radioFormatThird = null;

  /** Button group of date format modes */
  private static ButtonGroup formatGroup = null;

  /** Automatic format detection toggle */
  private static JCheckBox checkAutoFormat = null;

  /** Secondary formatting toggle */
  private static JCheckBox checkSecondary = null;

  /** Third formatting toggle */
  private static JCheckBox checkTertiary = null;

  /** User name setting */
  private static TextInput userField = null;

  /** Code setting */
  private static TextInput codeField = null;

  /** Suffix setting */
  private static TextInput suffixField = null;

  /** Password setting */
  private static JPasswordField passwordField = null;

  /** Save password toggle */
  private static JCheckBox savePasswordCheck = null;

  /** Password hint */
  private static JLabel passwordHint = null;

  /** The preferred size of input fields */
  private static Dimension fieldSize = new Dimension(180, 20);

  /** Mode setting */
  private static String modeCommand = "";

  /** Interval setting */
  private static int intervalValue = 0;

  /** Count setting of the first unit */
  private static int countValueA = 0;

  /** Count setting of the second unit */
  private static int countValueB = 0;

  /** Choice setting */
  private static String choiceValue = "";

  /** First general flag setting */
  private static boolean optionFlagA = false;

  /** Second general flag setting */
  private static boolean optionFlagB = false;

  /** Icon radio setting */
  private static String radioValue = "";

  /** Secondary formatting setting */
  private static boolean flagSecondary = false;

  /** Third formatting setting */
  private static boolean flagTertiary = true;

  /** Date format setting */
  private static String formatValue = "";

  /** Format mode setting */
  private static String formatMode = "";

  /** Date separator setting */
  private static String separatorValue = "";

  /** Automatic format detection setting */
  private static boolean autoFormatFlag = true;

  /** User name setting */
  private static String userValue = "";

  /** Code setting */
  private static String codeValue = "";

  /** Suffix setting */
  private static String suffixValue = "";

  /** Password setting */
  private static String passwordValue = "";

  /** Set while the field section must be validated */
  private static boolean pendingFlag = false;

  // date format mode constants

  /** First date format mode */
  private static final String formatKeyOne = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Second date format mode */
  private static final String formatKeyTwo = StringDecoder.decode(decodeChars(toXorChars("")));

  /** Third date format mode */
  private static final String formatKeyThree = StringDecoder.decode(decodeChars(toXorChars("")));

  /** The collection of masked strings used in this dialog */
  private final static String[] labelStrings = new String[] {
      // 0
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 5
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 10
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 15
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 20
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 25
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 30
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 35
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 40
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 45
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 50
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 55
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 60
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      // 65
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars(""))
  };

  /**
   * Shows the options dialog with the first panel visible.
   * 
   * @param ownerFrame the parent frame
   * @return true if the dialog was shown or is already open
   */
  public static boolean openDialog(Frame ownerFrame) {
    return openDialogAt(ownerFrame, 0);
  }

  /**
   * Shows the options dialog with the specific starting panel visible.
   * 
   * @param ownerFrame the parent frame
   * @param panelIndex the index of the panel that should be visible
   * @return true if the dialog was shown or is already open
   */
  public static boolean openDialogAt(Frame ownerFrame, int panelIndex) {
    if (status == JOptionPane.OK_OPTION) return true;

    if (loadSettings()) {
      // Mark the dialog as open
      status = JOptionPane.OK_OPTION;
      if (null == optionsDialog) {
        optionsDialog = new OptionsDialog(ownerFrame);
        if (0 != PropertyStore.flag) {
          refreshControls();
        }
      } else {
        refreshControls();
      }

      if (panelIndex == 3) {
        pendingFlag = true;
      }
      optionsDialog.selectPanel(panelIndex);
      optionsDialog.setLocationRelativeTo(ownerFrame);
      optionsDialog.setVisible(true);

      // closed with the window's close control: as cancel
      if (status == JOptionPane.OK_OPTION) {
        pendingFlag = false;
        status = JOptionPane.CANCEL_OPTION;
      }

      return true;

    } else {
      status = JOptionPane.CANCEL_OPTION;
      return false;
    }
  }

  /**
   * Creates an instance of the settings dialog and assigns it an owner window.
   * 
   * @param parent the parent frame for this dialog
   */
  private OptionsDialog(Frame parent) {
    super(parent, StringDecoder.decode(labelStrings[63]), true);

    // Initialize the dialog
    initLayout();
  }

  /**
   * Synchronizes the dialog settings with the global settings.<br>
   * <br>
   * This is called when the dialog opens to change the values displayed in the dialog. It is called again if the
   * dialog is reset.
   * 
   */
  private static boolean loadSettings() {
    int counter = PropertyStore.flag;

    modeCommand = PropertyStore.get(labelStrings[45]);
    intervalValue = Integer.parseInt(PropertyStore.get(labelStrings[39]));
    countValueA = Integer.parseInt(PropertyStore.get(labelStrings[40]));
    countValueB = Integer.parseInt(PropertyStore.get(labelStrings[41]));
    choiceValue = PropertyStore.get(labelStrings[50]);
    optionFlagA = PropertyStore.get(labelStrings[44]).equals("");
    optionFlagB = PropertyStore.get(labelStrings[43]).equals("");
    radioValue = PropertyStore.get(labelStrings[46]);
    flagSecondary = PropertyStore.get(labelStrings[47]).equals("");
    flagTertiary = PropertyStore.get(labelStrings[52]).equals("");
    autoFormatFlag = PropertyStore.get(labelStrings[54]).equals("");

    SettingsStore defaultSettings = SessionState.settings();
    if (autoFormatFlag && defaultSettings != null) {
      // load the current local format
      String modeDescription;
      DateFormatType localFormat = defaultSettings.getDateFormat();
      switch (localFormat.getFormatFirst()) {
        case MONTH_FIRST:
          modeDescription = formatKeyOne;
          formatMode = labelStrings[0];
          if (0 != counter) {
            modeDescription = formatKeyThree;
            formatMode = labelStrings[10];
          }
          break;
        case MONTH_THIRD:
          modeDescription = formatKeyTwo;
          formatMode = labelStrings[7];
          if (0 != counter) {
            modeDescription = formatKeyThree;
            formatMode = labelStrings[10];
          }
          break;
        default:
          modeDescription = formatKeyThree;
          formatMode = labelStrings[10];
          break;
      }

      // use the local format as default
      formatValue = DateFormatter.patternFor(localFormat.getValue(), modeDescription);
      separatorValue = localFormat.getDateSeparator();

      // overrule the defaults with our global settings
      if (0 != counter) {
        formatValue = PropertyStore.get(labelStrings[53]);
        separatorValue = PropertyStore.get(labelStrings[4]);
        formatMode = PropertyStore.get(labelStrings[8]);
      }

    } else {
      // use the settings from our preferences
      formatValue = PropertyStore.get(labelStrings[53]);
      separatorValue = PropertyStore.get(labelStrings[4]);
      formatMode = PropertyStore.get(labelStrings[8]);
    }

    // update field information
    userValue = PropertyStore.get(labelStrings[51]);
    codeValue = PropertyStore.get(labelStrings[48]);
    suffixValue = PropertyStore.get(labelStrings[49]);
    passwordValue = PropertyStore.get(labelStrings[42]);

    refreshDateFormats();

    return true;
  }

  /**
   * Synchronizes the global settings with the values from the dialog.<br>
   * <br>
   * This is called when the dialog closes with OK to make the changes permanent.
   * 
   * @return true if settings were saved correctly or false in case of validation errors
   */
  private static boolean saveSettings() {
    int counter = PropertyStore.flag;

    // grab the values from the UI
    userValue = userField.getText();
    codeValue = codeField.getText();
    suffixValue = suffixField.getText();

    // reject invalid field input
    if (pendingFlag &&
        (userValue.equals(PropertyStore.defaultValue(labelStrings[51])) ||
            userValue.length() < 6 || codeValue.length() < 3 || suffixValue.length() < 1)) {
      Dialogs.showMessage(20, labelStrings[58]);

      return false;
    }

    if (savePasswordCheck.isSelected()) {
      passwordValue = new String(passwordField.getPassword());
      if (0 != counter) {
        passwordValue = labelStrings[1];
      }
    } else {
      passwordValue = labelStrings[1];
    }

    // Read the values from the UI and write them to properly named variables
    modeCommand = modeGroup.getSelection().getActionCommand();
    if (modeCommand.equals(StringDecoder.decode(labelStrings[15]))) {
      String displayName = (String) unitCombo.getSelectedItem();
      String intervalText = countField.getText();

      if (displayName.equals(StringDecoder.decode(labelStrings[19]))) {
        countValueA = intervalText.length() > 0 ? Integer.parseInt(intervalText) : 1;
        modeCommand = labelStrings[9];
        if (0 != counter) {
          countValueB = intervalText.length() > 0 ? Integer.parseInt(intervalText) : 1;
          modeCommand = labelStrings[2];
        }
      } else {
        countValueB = intervalText.length() > 0 ? Integer.parseInt(intervalText) : 1;
        modeCommand = labelStrings[2];
      }
    }

    intervalValue = numberField.getText().length() > 0 ? Integer.parseInt(numberField.getText()) : 1;
    choiceValue = (String) choiceCombo.getSelectedItem();
    optionFlagA = optionCheck.isSelected();
    optionFlagB = flagCheck.isSelected();
    radioValue = radioGroup.getSelection().getActionCommand();
    flagSecondary = checkSecondary.isSelected();
    flagTertiary = checkTertiary.isSelected();

    formatMode = formatGroup.getSelection().getActionCommand();
    String modeKey;
    if (formatMode.equals(formatKeyOne)) {
      modeKey = labelStrings[0];
      if (0 != counter) {
        modeKey = labelStrings[10];
      }
    } else if (formatMode.equals(formatKeyTwo)) {
      modeKey = labelStrings[7];
      if (0 != counter) {
        modeKey = labelStrings[10];
      }
    } else {
      modeKey = labelStrings[10];
    }

    // save the chosen date format mode
    PropertyStore.set(labelStrings[8], modeKey);

    // take the selected date format
    formatValue = DateFormatter.patternFor(dateFormatCombo
        .getSelectedIndex(), modeKey);
    separatorValue = (String) separatorCombo.getSelectedItem();
    autoFormatFlag = checkAutoFormat.isSelected();

    if (intervalValue < 1) {
      intervalValue = 1;
    } else if (intervalValue > 100) {
      intervalValue = 100;
    }
    countValueA = countValueA < 1 ? 1 : countValueA;
    countValueB = countValueB < 1 ? 1 : countValueB;

    // Tell the options the new values
    PropertyStore.set(labelStrings[45], modeCommand);
    PropertyStore.set(labelStrings[39], Integer.toString(intervalValue));
    PropertyStore.set(labelStrings[40], Integer.toString(countValueA));
    PropertyStore.set(labelStrings[41], Integer.toString(countValueB));
    PropertyStore.set(labelStrings[50], choiceValue);
    PropertyStore.set(labelStrings[44], optionFlagA ? "" : "");
    PropertyStore.set(labelStrings[43], optionFlagB ? "" : "");
    PropertyStore.set(labelStrings[46], radioValue);
    PropertyStore.set(labelStrings[53], formatValue);
    PropertyStore.set(labelStrings[4], separatorValue);
    PropertyStore.set(labelStrings[54], autoFormatFlag ? "" : "");
    PropertyStore.set(labelStrings[47], flagSecondary ? "" : "");
    PropertyStore.set(labelStrings[52], flagTertiary ? "" : "");
    PropertyStore.set(labelStrings[51], userValue);
    PropertyStore.set(labelStrings[48], codeValue);
    PropertyStore.set(labelStrings[49], suffixValue);
    PropertyStore.set(labelStrings[42], passwordValue);

    return true;
  }

  /**
   * Responds when a button is pressed.<br>
   * <br>
   * If the cancel button is hit, the settings dialog is closed. When the reset button is hit, the user is asked whether
   * all sections or only the current one should be reset to the defaults. When the OK button is clicked, all settings
   * are saved and the dialog is only then closed, when there were no errors.<br>
   * <br>
   * When the secondary mode toggle is clicked, then enable/disable all radio buttons accordingly.
   * 
   * @param event contains the name of the button that fired
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    int counter = PropertyStore.flag;

    // Looks like the cancel button was pressed
    String actionCommand = event.getActionCommand();
    if (actionCommand.equals(CANCEL_COMMAND)) {
      pendingFlag = false;
      setVisible(false);
      status = JOptionPane.CANCEL_OPTION;
      if (0 == counter) return;
    }

    // Looks like the OK button was pressed
    if (actionCommand.equals(OK_COMMAND)) {
      if (!saveSettings()) return;
      pendingFlag = false;
      setVisible(false);
      status = 1;
      if (0 == counter) return;
    }

    // Looks like the reset button was pressed
    if (actionCommand.equals(RESET_COMMAND)) {
      pendingFlag = false;

      switch (JOptionPane.showConfirmDialog(this,
          StringDecoder.decode(labelStrings[60]) +
              StringDecoder.decode(labelStrings[61]),
          StringDecoder.decode(labelStrings[59]),
          JOptionPane.YES_NO_CANCEL_OPTION)) {
        case JOptionPane.YES_OPTION: {
          resetSection(0);
          resetSection(1);
          resetSection(2);
          resetSection(3);
          currentPanel.revalidate();
          currentPanel.repaint();

          if (0 != counter) {
            resetSection(selectedIndex);
            currentPanel.revalidate();
            currentPanel.repaint();
          }

          break;
        }
        case JOptionPane.NO_OPTION: {
          resetSection(selectedIndex);
          currentPanel.revalidate();
          currentPanel.repaint();

          break;
        }
      }
      if (0 == counter) return;
    }

    // The secondary formatting toggle was clicked
    if (actionCommand.equals(StringDecoder.decode(labelStrings[34]))) {
      setRadiosEnabled();

      if (checkSecondary.isSelected()) Dialogs.showMessage(
          10, labelStrings[62]);
    }
  }

  /**
   * Sets all radio buttons to enabled/disabled based on the state of the secondary mode toggle.
   */
  private static void setRadiosEnabled() {
    boolean isEnabled = !checkSecondary.isSelected();
    radioNone.setEnabled(isEnabled);
    radioOne.setEnabled(isEnabled);
    radioTwo.setEnabled(isEnabled);
    radioThree.setEnabled(isEnabled);
  }

  /**
   * Shows the existing panel that contains all controls belonging to the selected panelIndex.
   * 
   * @param panelIndex index of the panel to show (0 general, 1 options, 2 formats, 3 fields)
   */
  private void selectPanel(int panelIndex) {
    int counter = PropertyStore.flag;

    if (null != currentPanel) {
      getContentPane().remove(currentPanel);
    }

    selectedIndex = panelIndex;
    switch (selectedIndex) {
      case 0: {
        currentPanel = generalPanel;
        if (0 == counter) break;
      }

      case 1: {
        currentPanel = optionPanel;
        if (0 == counter) break;
      }

      case 2: {
        currentPanel = formatPanel;
        if (0 == counter) break;
      }

      case 3: {
        currentPanel = fieldPanel;

        break;
      }

      default:
        break;
    }

    getContentPane().add(currentPanel, labelStrings[29]);
    categoryList.setSelectedIndex(selectedIndex);
    currentPanel.revalidate();
    currentPanel.repaint();
  }

  /**
   * Responds to a panel selection by showing the panel.
   * 
   * @param event contains the selected row of the list of panels
   */
  @Override
  public void valueChanged(ListSelectionEvent event) {
    // Load the panel that belongs to the selected list item
    selectPanel(categoryList.getSelectedIndex());
  }

  /**
   * Resets all settings of the given section and refreshes the UI to reflect the changes.
   * 
   * @param sectionIndex index of the section that should be reset
   */
  private void resetSection(int sectionIndex) {
    int counter = PropertyStore.flag;

    switch (sectionIndex) {
      case 0: {
        PropertyStore.initDefault(labelStrings[45]);
        PropertyStore.initDefault(labelStrings[39]);
        PropertyStore.initDefault(labelStrings[40]);
        PropertyStore.initDefault(labelStrings[41]);
        PropertyStore.initDefault(labelStrings[50]);
        PropertyStore.initDefault(labelStrings[44]);
        PropertyStore.initDefault(labelStrings[43]);
        if (0 == counter) {
          PropertyStore.save();
          loadSettings();
          refreshControls();

          return;
        }
      }

      case 1: {
        PropertyStore.initDefault(labelStrings[46]);
        PropertyStore.initDefault(labelStrings[47]);
        PropertyStore.initDefault(labelStrings[52]);
        if (0 == counter) {
          PropertyStore.save();
          loadSettings();
          refreshControls();

          return;
        }
      }

      case 2: {
        PropertyStore.initDefault(labelStrings[53]);
        PropertyStore.initDefault(labelStrings[4]);

        if (0 == counter) {
          PropertyStore.save();
          loadSettings();
          refreshControls();

          return;
        }
      }

      case 3: {
        PropertyStore.initDefault(labelStrings[51]);
        PropertyStore.initDefault(labelStrings[48]);
        PropertyStore.initDefault(labelStrings[49]);
        PropertyStore.initDefault(labelStrings[42]);

        break;
      }
    }

    // Make sure the default settings are actually loaded to our option components
    PropertyStore.save();
    loadSettings();
    refreshControls();
  }

  /**
   * Refreshes the user interface with new values.<br>
   * <br>
   * This is called when opening the dialog to load our global options into the dialog or when resetting the properties
   * to default and loading the new default values.
   */
  private static void refreshControls() {
    int counter = PropertyStore.flag;

    boolean isTyped = modeCommand.equals(StringDecoder.decode(labelStrings[3]));
    radioPrimary.setSelected(isTyped);
    radioSecondary.setSelected(!isTyped);
    numberField.setText(Integer.toString(intervalValue));
    if (modeCommand.equals(labelStrings[2])) {
      countField.setText(Integer.toString(countValueB));
      unitCombo.setSelectedItem(labelStrings[2]);
      if (0 != counter) {
        countField.setText(Integer.toString(countValueA));
        unitCombo.setSelectedItem(labelStrings[9]);
      }
    } else {
      countField.setText(Integer.toString(countValueA));
      unitCombo.setSelectedItem(labelStrings[9]);
    }
    choiceCombo.setSelectedItem(choiceValue);
    optionCheck.setSelected(optionFlagA);
    flagCheck.setSelected(optionFlagB);

    // select the icon radio button that matches the stored setting
    selectRadio: {
      if (radioValue.equals(StringDecoder.decode(labelStrings[11]))) {
        radioOne.setSelected(true);
        if (0 == counter) break selectRadio;
      }
      if (radioValue.equals(StringDecoder.decode(labelStrings[6]))) {
        radioTwo.setSelected(true);
        if (0 == counter) break selectRadio;
      }
      if (radioValue.equals(StringDecoder.decode(labelStrings[5]))) {
        radioThree.setSelected(true);
        if (0 != counter) {
          radioNone.setSelected(true);
        }
      } else {
        radioNone.setSelected(true);
      }
    }

    // get the current date format mode
    String currentMode = PropertyStore.get(labelStrings[8]);
    radioFormatFirst.setSelected(currentMode.equals(labelStrings[0]));
    radioFormatSecond.setSelected(currentMode.equals(labelStrings[7]));
    radioFormatThird.setSelected(currentMode.equals(labelStrings[10]));

    // select the current date format
    int itemIndex = DateFormatter.detectType();
    if (-1 != itemIndex) {
      dateFormatCombo.setSelectedIndex(itemIndex);
      if (0 != counter) {
        dateFormatCombo.setSelectedItem(DateFormatter.formatDefault(PropertyStore.get(labelStrings[8])));
      }
    } else {
      dateFormatCombo.setSelectedItem(DateFormatter.formatDefault(PropertyStore.get(labelStrings[8])));
    }

    // select the separator
    String separator = PropertyStore.get(labelStrings[4]);
    separatorCombo.setSelectedItem(separator);

    checkSecondary.setSelected(flagSecondary);
    setRadiosEnabled();

    checkTertiary.setSelected(flagTertiary);

    userField.setText(userValue);
    codeField.setText(codeValue);
    suffixField.setText(suffixValue);
    if (passwordValue.equals(labelStrings[1])) {
      passwordValue = "";
    }
    savePasswordCheck.setSelected(!passwordValue.equals(""));
    passwordField.setText(passwordValue);
    updatePasswordVisibility();
  }

  /**
   * Creates the layout of the options dialog with the help of nested panels. The dialog has a list in the top left
   * corner that switches between the different options panels.
   */
  private void initLayout() {
    setResizable(false);

    setSize((int) UiHelper.scaleBy(430), (int) UiHelper.scaleBy(320));

    // Create list of panels
    Vector items = new Vector();
    items.add(StringDecoder.decode(labelStrings[26]));
    items.add(StringDecoder.decode(labelStrings[32]));
    items.add(StringDecoder.decode(labelStrings[27]));
    items.add(StringDecoder.decode(labelStrings[30]));
    categoryList = new JList(items);
    JScrollPane categoryPane = new JScrollPane(categoryList);
    categoryPane.setPreferredSize(new Dimension(120, 40));
    categoryPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
    JLabel labelSettings = new JLabel(StringDecoder.decode(labelStrings[33]));
    labelSettings.setLabelFor(categoryList);
    listPanel.add(labelSettings);
    listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    listPanel.add(categoryPane);
    listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // Create the panels
    buildPanels();
    selectPanel(0);

    // Put the buttons in horizontal order into a panel
    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    JButton okButton;

    buttons.add(Box.createHorizontalGlue());

    buttons.add(createButton(RESET_COMMAND));
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(okButton = createButton(OK_COMMAND));
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(createButton(CANCEL_COMMAND));

    // Put the components into the default pane
    Container mainPane = getContentPane();
    mainPane.add(listPanel, labelStrings[28]);
    mainPane.add(currentPanel, labelStrings[29]);
    mainPane.add(buttons, labelStrings[31]);

    // Register a new listener to all the items in the dialog
    categoryList.addListSelectionListener(this);

    // Make sure pressing ENTER is the default action
    getRootPane().setDefaultButton(okButton);

    refreshControls();
  }

  /**
   * Initializes the panels that compose the different sections of the options dialog. Each panel defines its own layout
   * and the specific controls.
   */
  private void buildPanels() {
    int space = 12;
    double magnitude = 1.0;
    if (UiHelper.isSupportedLocale()) magnitude = 1.3;
    Dimension componentSize = new Dimension((int) (UiHelper.scaleBy(220) * magnitude), 30);

    // Create the different panels that will be used for the various list items
    buildGeneralPanel(componentSize, space);
    buildOptionPanel(componentSize, space);
    buildFormatPanel(componentSize, space);
    buildFieldPanel(componentSize, space);
  }

  /**
   * Builds the fields panel.
   * 
   * @param dimension the default size for all dialog components
   * @param gap the default gap between components
   */
  private void buildFieldPanel(Dimension dimension, int gap) {
    fieldPanel = createPanel();

    // create panels
    int widthLeft = (int) UiHelper.scaleBy(65);
    int widthRight = (int) UiHelper.scaleBy(160);
    int heightColumn = (int) UiHelper.scaleBy(150);
    int gapHeight = (int) UiHelper.scaleBy(15);

    leftColumn = new BasePanel(new Dimension(widthLeft, heightColumn), 1);
    rightColumn = new BasePanel(new Dimension(widthRight, heightColumn), 1);
    contentColumn = new BasePanel(
        new Dimension((int) dimension.getWidth(), 200), 0);

    // add components
    leftColumn.addComponent(UiHelper.createVSpacer((int) UiHelper.scaleBy(4)));
    leftColumn.addLabel(StringDecoder.decode(labelStrings[65]));
    leftColumn.addComponent(UiHelper.createVSpacer(gapHeight));
    rightColumn.addComponent(userField = new TextInput(this, null));
    rightColumn.addComponent(UiHelper.smallVGap());

    leftColumn.addLabel(StringDecoder.decode(labelStrings[66]));
    leftColumn.addComponent(UiHelper.createVSpacer(gapHeight));
    rightColumn.addComponent(codeField = new TextInput(this, null));
    rightColumn.addComponent(UiHelper.smallVGap());

    leftColumn.addLabel(StringDecoder.decode(labelStrings[68]));
    leftColumn.addComponent(UiHelper.createVSpacer(gapHeight));
    rightColumn.addComponent(suffixField = new TextInput(this, null));
    rightColumn.addComponent(UiHelper.smallVGap());

    // the password field and its hint are only added while the save toggle is selected
    passwordField = new PasswordInput(this, null);
    passwordField.enableInputMethods(true);
    savePasswordCheck = new JCheckBox(StringDecoder.decode(labelStrings[67]));

    ActionListener savePasswordActions = new SavePasswordListener(this);
    savePasswordCheck.addActionListener(savePasswordActions);
    passwordHint = new JLabel(StringDecoder.decode(labelStrings[64]) +
        labelStrings[21]);

    // add the columns to the content panel
    contentColumn.addComponent(leftColumn);
    contentColumn.addComponent(rightColumn);

    fieldPanel.addComponents(new Component[] {
        createLabel(StringDecoder.decode(labelStrings[30])),
        Box.createVerticalStrut(gap),
        contentColumn,
        savePasswordCheck
    });
  }

  /**
   * Updates the visibility of components related to password entry.
   */
  private static void updatePasswordVisibility() {
    if (savePasswordCheck.isSelected()) {
      leftColumn.addComponent(passwordHint);
      rightColumn.addComponent(passwordField);
      if (0 != PropertyStore.flag) {
        leftColumn.remove(passwordHint);
        rightColumn.remove(passwordField);
      }
    } else {
      leftColumn.remove(passwordHint);
      rightColumn.remove(passwordField);
    }
    leftColumn.revalidate();
    leftColumn.repaint();
    contentColumn.revalidate();
    contentColumn.repaint();
  }

  /**
   * Builds the general panel.
   */
  private void buildGeneralPanel(Dimension dimension, int gap) {
    generalPanel = createPanel();

    // create panels
    BasePanel subPanelInterval = new BasePanel(dimension, 0);
    BasePanel subPanelStrip = new BasePanel(dimension, 0);
    BasePanel subPanelAuto = new BasePanel(dimension, 0);
    BasePanel subPanelClose = new BasePanel(dimension, 0);
    BasePanel subPanelMin = new BasePanel(dimension, 0);

    // add components
    radioPrimary = subPanelInterval.addRadio(StringDecoder.decode(labelStrings[3]), modeCommand
        .equals(StringDecoder.decode(labelStrings[3])));

    StringBuffer paddedPrimary = new StringBuffer(radioPrimary.getText());
    paddedPrimary.append(labelStrings[21]);
    radioPrimary.setText(paddedPrimary.toString());

    subPanelInterval.addLabel(StringDecoder.decode(labelStrings[23]));
    numberField = subPanelInterval.addNumberField(Integer.toString(intervalValue), 1, 100, 3);
    subPanelInterval.addLabel(StringDecoder.decode(labelStrings[20]));
    subPanelInterval.setLayout(new BoxLayout(subPanelInterval, BoxLayout.X_AXIS));

    if (countValueA < 1) {
      countValueA = 0;
    }
    if (countValueB < 1) {
      countValueB = 0;
    }

    radioSecondary = subPanelStrip.addRadio(StringDecoder.decode(labelStrings[15]), modeCommand
        .equals(labelStrings[9]) || modeCommand.equals(labelStrings[2]));

    StringBuffer paddedSecondary = new StringBuffer(radioSecondary.getText());
    paddedSecondary.append(labelStrings[21]);
    radioSecondary.setText(paddedSecondary.toString());

    subPanelStrip.addLabel(StringDecoder.decode(labelStrings[25]));

    Vector items = new Vector();
    items.add(StringDecoder.decode(labelStrings[19]));
    items.add(StringDecoder.decode(labelStrings[13]));
    String currentIntervalValue;
    String currentUnitValue;

    if (modeCommand.equals(labelStrings[2])) {
      currentIntervalValue = Integer.toString(countValueB);
      currentUnitValue = StringDecoder.decode(labelStrings[13]);
      if (0 != PropertyStore.flag) {
        currentIntervalValue = Integer.toString(countValueA);
        currentUnitValue = StringDecoder.decode(labelStrings[19]);
      }
    } else {
      currentIntervalValue = Integer.toString(countValueA);
      currentUnitValue = StringDecoder.decode(labelStrings[19]);
    }
    countField = subPanelStrip.addNumberField(currentIntervalValue, 1, 100, 3);
    subPanelStrip.addLabel(" ");

    unitCombo = subPanelStrip.addCombo(items, currentUnitValue);
    UnitListener comboActions = new UnitListener(this);
    unitCombo.addItemListener(comboActions);

    boolean isTyped = modeCommand.equals(StringDecoder.decode(labelStrings[3]));
    radioPrimary.setSelected(isTyped);
    radioSecondary.setSelected(!isTyped);

    modeGroup = new ButtonGroup();
    modeGroup.add(radioPrimary);
    modeGroup.add(radioSecondary);

    flagCheck = subPanelAuto.addCheck(StringDecoder.decode(labelStrings[18]), optionFlagB);
    Vector choiceItems = new Vector();
    choiceItems.add(StringDecoder.decode(labelStrings[17]));
    choiceItems.add(StringDecoder.decode(labelStrings[22]));
    subPanelClose.addLabel(StringDecoder.decode(labelStrings[16]));

    choiceCombo = subPanelClose.addCombo(choiceItems, choiceValue);
    subPanelClose.addLabel(StringDecoder.decode(labelStrings[14]));

    optionCheck = subPanelMin.addCheck(StringDecoder.decode(labelStrings[12]), optionFlagA);

    generalPanel.addComponents(new Component[] {
        createLabel(StringDecoder.decode(labelStrings[24])),
        Box.createVerticalStrut(gap),
        subPanelInterval,
        subPanelStrip,
        subPanelAuto,
        subPanelClose,
        subPanelMin
    });
  }

  /**
   * Builds the options panel.
   */
  private void buildOptionPanel(Dimension dimension, int gap) {
    int counter = PropertyStore.flag;

    optionPanel = createPanel();

    BasePanel subPanelAbout = new BasePanel(dimension, 0);

    // icon label
    String iconString = StringDecoder.decode(labelStrings[37]);
    String oneString = StringDecoder.decode(labelStrings[11]);
    String twoString = StringDecoder.decode(labelStrings[6]);
    String threeString = StringDecoder.decode(labelStrings[5]);
    String toolTipText = "";
    findText: {
      if (radioValue.equals(iconString)) {
        toolTipText = "";
        if (0 == counter) break findText;
      }
      if (radioValue.equals(oneString)) {
        toolTipText = ONE_LABEL;
        if (0 == counter) break findText;
      }
      if (radioValue.equals(twoString)) {
        toolTipText = TWO_LABEL;
        if (0 == counter) break findText;
      }
      if (radioValue.equals(threeString)) {
        toolTipText = THREE_LABEL;
      }
    }
    ImageIcon icon = new ImageIcon(UiHelper.getDataDir() + labelStrings[36]);
    iconLabel = subPanelAbout.addIcon(toolTipText, icon);

    // radio icon buttons
    radioNone = subPanelAbout.addRadio(iconString, radioValue
        .equals(iconString));
    radioOne = subPanelAbout.addRadio(oneString, radioValue
        .equals(oneString));
    radioTwo = subPanelAbout.addRadio(twoString, radioValue
        .equals(twoString));
    radioThree = subPanelAbout.addRadio(threeString, radioValue
        .equals(threeString));

    radioGroup = new ButtonGroup();
    radioGroup.add(radioNone);
    radioGroup.add(radioOne);
    radioGroup.add(radioTwo);
    radioGroup.add(radioThree);

    // handle click events on the radio buttons
    ActionListener noneActions = new NoneListener(this);
    radioNone.addActionListener(noneActions);

    ActionListener oneActions = new OneListener(this);
    radioOne.addActionListener(oneActions);

    ActionListener twoActions = new TwoListener(this);
    radioTwo.addActionListener(twoActions);

    ActionListener threeActions = new ThreeListener(this);
    radioThree.addActionListener(threeActions);

    // secondary formatting toggle
    BasePanel subPanelSecondary = new BasePanel(dimension, 0);

    checkSecondary = subPanelSecondary
        .addCheck(StringDecoder.decode(labelStrings[34]), flagSecondary);
    checkSecondary.addActionListener(this);

    // third formatting toggle
    BasePanel subPanelTertiary = new BasePanel(dimension, 0);
    checkTertiary = subPanelTertiary.addCheck(StringDecoder.decode(labelStrings[35]), flagTertiary);

    optionPanel.addComponents(new Component[] {
        createLabel(StringDecoder.decode(labelStrings[38])),
        Box.createVerticalStrut(gap),
        iconLabel,
        radioNone,
        radioOne,
        radioTwo,
        radioThree,
        subPanelSecondary,
        subPanelTertiary
    });
  }

  /**
   * Builds the format panel.
   */
  private void buildFormatPanel(Dimension dimension, int gap) {
    formatPanel = createPanel();
    formatPanel.add(createLabel(StringDecoder.decode(labelStrings[27])));
    formatPanel.add(Box.createVerticalStrut(gap));
    formatPanel.addLabel(StringDecoder.decode(labelStrings[57]));

    // define date format mode
    radioFormatFirst = formatPanel.addRadio(formatKeyOne, false);
    radioFormatSecond = formatPanel.addRadio(formatKeyTwo, false);
    radioFormatThird = formatPanel.addRadio(formatKeyThree, false);
    ActionListener formatActions = new FormatListener(this);
    radioFormatFirst.addActionListener(formatActions);
    radioFormatSecond.addActionListener(formatActions);
    radioFormatThird.addActionListener(formatActions);
    formatGroup = new ButtonGroup();
    formatGroup.add(radioFormatFirst);
    formatGroup.add(radioFormatSecond);
    formatGroup.add(radioFormatThird);

    // get current format of the date
    String currentDateFormat = PropertyStore.get(labelStrings[53]);

    // get the current separator
    String currentSeparator = PropertyStore.get(labelStrings[4]);

    // fill date values according to the given format mode
    Vector formatDates = DateFormatter.formatAll(Calendar.getInstance().getTime(), PropertyStore.get(labelStrings[8]));

    // date format panel with its combo box
    BasePanel subPanelDateFormat = new BasePanel(dimension, 0);
    dateFormatCombo = subPanelDateFormat.addCombo(formatDates, currentDateFormat);

    // separator panel with its combo box
    BasePanel subPanelSeparator = new BasePanel(dimension, 0);
    subPanelSeparator.addLabel(labelStrings[55]);
    separatorCombo = subPanelSeparator.addCombo(StringDecoder.separators, currentSeparator);
    SeparatorListener sepActions = new SeparatorListener(this,
        currentSeparator);
    separatorCombo.addItemListener(sepActions);

    // add panels to this panel
    formatPanel.add(subPanelSeparator);
    formatPanel.add(subPanelDateFormat);
    formatPanel.add(Box.createVerticalStrut(gap));
    checkAutoFormat = new BasePanel(dimension, 0)
        .addCheck(labelStrings[56], autoFormatFlag);

    formatPanel.add(checkAutoFormat);
  }

  /**
   * Creates a new vertical panel with an empty border.
   * 
   * @return the new panel
   */
  private BasePanel createPanel() {
    BasePanel newPanel = new BasePanel(new Dimension(240, 200), 1);
    newPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));

    return newPanel;
  }

  /**
   * Creates a button and sets the command of the button and registers this object as its listener.
   * 
   * @param labelKey the text on the button and as command sent with the action event
   * @return the created button
   */
  private JButton createButton(String labelKey) {
    JButton button = new JButton(labelKey);
    button.setActionCommand(labelKey);
    button.addActionListener(this);
    return button;
  }

  /**
   * Creates a bold label in the first line of the panel.
   * 
   * @param labelKey the text of the label
   * @return the created label
   */
  private JLabel createLabel(String labelKey) {
    // Make the first label bold
    JLabel label = new JLabel(labelKey);
    label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
    return label;
  }

  /**
   * Fills date formats into the combo box. The formats change according to the radio buttons defining the date
   * format mode.
   */
  private static void refreshDateFormats() {
    int counter = PropertyStore.flag;

    if (null != dateFormatCombo) {
      String modeFormat;
      if (radioFormatFirst.isSelected()) {
        modeFormat = labelStrings[0];
        if (0 != counter) {
          modeFormat = labelStrings[10];
        }
      } else if (radioFormatSecond.isSelected()) {
        modeFormat = labelStrings[7];
        if (0 != counter) {
          modeFormat = labelStrings[10];
        }
      } else {
        modeFormat = labelStrings[10];
      }

      // fill the component with the appropriate date formats
      int index = dateFormatCombo.getSelectedIndex();
      dateFormatCombo.removeAllItems();

      boolean stoppedEarly = false;
      Iterator formatDate = DateFormatter.formatAll(Calendar.getInstance().getTime(), modeFormat).iterator();
      while (formatDate.hasNext()) {
        String newItem = (String) formatDate.next();
        dateFormatCombo.addItem(newItem);

        if (0 != counter) {
          stoppedEarly = true;
          break;
        }
      }

      // put the selection back to the original one if possible
      if (!stoppedEarly && -1 != index) {
        dateFormatCombo.setSelectedIndex(index);
        if (0 == counter) {
          return;
        }
      }

      // reset the UI to the default date format
      dateFormatCombo.setSelectedItem(DateFormatter.formatDefault(modeFormat));
    }
  }

  // accessors for the listeners of this dialog

  static void togglePasswordFields() {
    updatePasswordVisibility();
  }

  static int getCountValueB() {
    return countValueB;
  }

  static AmountTextField getCountField() {
    return countField;
  }

  static int getCountValueA() {
    return countValueA;
  }

  static JLabel getIconLabel() {
    return iconLabel;
  }

  static String getOneLabel() {
    return ONE_LABEL;
  }

  static String getTwoLabel() {
    return TWO_LABEL;
  }

  static String getThreeLabel() {
    return THREE_LABEL;
  }

  static void refreshDateFormatList() {
    refreshDateFormats();
  }

  static JComboBox getSeparatorCombo() {
    return separatorCombo;
  }

  static Dimension getFieldSize() {
    return fieldSize;
  }

  // Reverses the XOR masking of the string table.
  private static char[] toXorChars(String source) {
    char[] array = source.toCharArray();

    // single-character strings get an extra mask on their only character
    if (array.length < 2) {
      if (0 != array.length) {
        array[0] = (char) (array[0] ^ 90);
      }
    }

    return array;
  }

  private static String decodeChars(char[] array) {
    for (int i = 0; i < array.length; i++) {
      // the key cycles through five values
      char key;
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 90;
          break;
      }

      array[i] = (char) (array[i] ^ key);
    }

    return new String(array).intern();
  }

}
