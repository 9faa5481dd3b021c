/*
 * Shows a three-tab page setup window (paper, margins, options) and moves print settings between
 * PropertyStore, the instance fields and the Swing controls. The constructor and show call
 * loadSettings, which reads the paper size list from an XML file under the data directory and
 * parses each stored setting. updateFields then pushes those fields into the controls, and
 * readInputs pulls the controls back into the fields, writing them to PropertyStore only when
 * every number parsed. The Apply, Preview and Print buttons each run readInputs first and act only
 * on a zero result, while Revert restores a snapshot taken when the window was shown. Margins are
 * kept in points at 72 per inch and shown in inches, and labels, property keys and log text come
 * from a table of strings decoded when the class loads.
 */
package com.brabeza.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Holds one dialog's state; paperSizes and cachedPaperSizes are static, so every dialog shares the
 * last loaded list, including the snapshot dialog made in show.
 */
public class PageSetupDialog {
    /**
     * Path of the paper size XML file, built once in the static block from UiHelper.getDataDir()
     * plus a decoded suffix, and opened afresh by each loadPaperSizes call.
     */
    private static final String dataFilePath;

    /**
     * readInputs sets this through setCopies from the orientation choice and stores it under
     * stringTable[24]; loadSettings reads it back from there.
     */
    private int copies = 0;

    /**
     * Snapshot built at the end of show; its constructor runs loadSettings, so it holds the
     * settings as stored when the window opened, and revertSettings copies them back. It stays
     * null until show has run.
     */
    private PageSetupDialog instance = null;

    /**
     * Paper sizes in file order, shared by all dialogs and replaced by each loadPaperSizes call;
     * the paper size combo lists their names in the same order, so a combo index is also an index
     * into this list.
     */
    private static ArrayList<PaperSize> paperSizes;

    /**
     * Last non-empty list produced by loadPaperSizes; when the XML file can't be opened, this list
     * is returned instead of showing an error.
     */
    private static ArrayList<PaperSize> cachedPaperSizes;

    /**
     * Left margin in points; the field shows it divided by 72, so 72.0 appears as 1 inch.
     */
    private double leftMargin = 0.0;

    /**
     * Top margin in points, shown in inches the same way as the left margin.
     */
    private double topMargin = 0.0;

    /**
     * Holds the paper height minus the top and bottom margins, all in points, rather than the
     * bottom margin itself; readInputs computes it that way and updateFields reverses it. Example:
     * height 792, top 72 and a 0.5 inch bottom give 792 - 72 - 36 = 684.
     */
    private double bottomMargin = 0.0;

    /**
     * Likewise holds the paper width minus the left and right margins: with width 612, left 72 and
     * a 0.5 inch right margin it is 612 - 72 - 36 = 504, and updateFields shows (612 - 504 - 72) /
     * 72 = 0.5. A zero paper width forces it to 0.
     */
    private double rightMargin = 0.0;

    /**
     * Paper width in the same units as the margins, taken from the chosen PaperSize; readInputs
     * swaps it with the height for landscape, so width greater than height is what makes
     * updateFields select landscape.
     */
    private double paperWidth = 0.0;

    /**
     * Set together with paperWidth; a 612 by 792 entry chosen as landscape is stored as width 792
     * and height 612.
     */
    private double paperHeight = 0.0;

    /**
     * Selected combo index kept as text, as PropertyStore holds it; updateFields parses it with
     * Integer.parseInt and selects that combo item.
     */
    private String paperSizeIndex = "";

    /**
     * Holds the decoded stringTable[11] when readInputs saw the percent radio, stringTable[67]
     * when it stored fitPagesWide, and stringTable[10] when it stored fitPagesTall; updateFields
     * chooses the radios and the fit field from it.
     */
    private String scaleMode = "";

    /**
     * Whole number parsed from percentField; the field's verifier is built with the range 1 to
     * 100.
     */
    private int scalePercent = 0;

    /**
     * Page count parsed from fitPagesField when the fit combo's first item is chosen; updateFields
     * shows it unless scaleMode is stringTable[10].
     */
    private int fitPagesWide = 0;

    /**
     * Page count stored when the fit combo's second item is chosen; each readInputs call changes
     * at most one of the two counts, and the other keeps its earlier value.
     */
    private int fitPagesTall = 0;

    /**
     * Selected item of secondaryCombo; updateFields selects it by value, and a value not among the
     * combo's items leaves the current selection as it was.
     */
    private String secondaryChoice = "";

    /**
     * Options tab check box states, written to PropertyStore by readInputs and read back by
     * loadSettings.
     */
    private boolean cropMarks = false;

    private boolean background = false;

    /**
     * Built on the first show and kept afterward; hideFrame only hides it, so later calls to show
     * reuse the same controls.
     */
    private JFrame frame = null;

    /**
     * Window passed to the last show call; hideFrame revalidates and repaints it after hiding this
     * window.
     */
    private JFrame owner = null;

    /**
     * The controls below are created in createContentPane and used only by updateFields and
     * readInputs, so neither may run before createContentPane has built them.
     */
    JComboBox paperSizeCombo;

    JTextField leftMarginField;

    JTextField topMarginField;

    JTextField rightMarginField;

    JTextField bottomMarginField;

    JRadioButton portraitButton;

    JRadioButton landscapeButton;

    JRadioButton percentRadio;

    JRadioButton fitRadio;

    JTextField percentField;

    JTextField fitPagesField;

    JComboBox fitTypeCombo;

    JCheckBox backgroundCheck;

    JComboBox secondaryCombo;

    JCheckBox cropMarksCheck;

    /**
     * Text for labels, PropertyStore keys and log messages, each entry decoded once when the class
     * loads; label entries go through StringDecoder.decode again before display. Code refers to
     * entries only by index, so inserting or reordering entries shifts every later reference.
     */
    private static final String[] stringTable = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    static {
        // Runs after stringTable is filled, because static initializers run in source order; the
        // suffix is decoded directly rather than taken from the table.
        dataFilePath = UiHelper.getDataDir() + decodeString(toXorChars(""));
    }

    /**
     * Loads the paper sizes and stored settings right away, so a new dialog already mirrors
     * PropertyStore; a stored value that does not parse as a number makes loadSettings throw out
     * of this constructor.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Rebuilds paperSizes from the XML file: each root child named stringTable[6] supplies a
     * printer name, a paper name and integer width and height attributes, which become one
     * PaperSize. Failures are shown in a dialog and logged rather than thrown, and the list is
     * returned as far as it was filled.
     */
    public static ArrayList<PaperSize> loadPaperSizes() {
        int flag = PropertyStore.flag;

        // A fresh list each call, so entries from an earlier load never mix with this one.
        paperSizes = new ArrayList<PaperSize>();

        try {
            FileReader reader = null;
            try {
                reader = new FileReader(dataFilePath);
            } catch (FileNotFoundException e) {
                // A missing file falls back on the last non-empty list without any dialog; only
                // when nothing has been loaded yet is the error shown and logged.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                } else {
                    final String message = dataFilePath + stringTable[7];
                    Dialogs.showError (message);
                    reportError(stringTable[8], message);
                }
            }

            // Read the sizes from the document.
            final InputSource is = new InputSource(reader);
            final SAXBuilder builder = new SAXBuilder();
            // These two SAX features stop the parser from resolving external general and parameter
            // entities that the file refers to, so only the file's own content is read.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final Document doc = builder.build(is);
            final Element rootElement = doc.getRootElement();
            // Only direct children of the root with this name are read; other elements are
            // ignored.
            final List sizeElements = rootElement.getChildren(stringTable[6]);
            final int sizeElementCount = sizeElements.size();

            // Leaving this labelled block early skips the count log at its end.
            readSizes:
            {
                // Read the info about each page size into a PaperSize object.
                for (int i = 0; i < sizeElementCount; i++){
                    final Element paperSizeElement = (Element)sizeElements.get(i);

                    Attribute printerNameAttr = paperSizeElement.getAttribute(stringTable[1]);
                    if (flag != 0) {
                        break readSizes;
                    }

                    // A missing name attribute defaults to an empty string, which PaperSize
                    // receives as is; the paper name is handled the same way.
                    String printerName = "";
                    if (null != printerNameAttr) {
                        printerName = printerNameAttr.getValue();
                        if (flag != 0) {
                            printerName = "";
                        }
                    }

                    String paperSizeName = "";
                    Attribute paperSizeNameAttr = paperSizeElement.getAttribute(stringTable[5]);
                    if (null != paperSizeNameAttr) {
                        paperSizeName = paperSizeNameAttr.getValue();
                        if (flag != 0) {
                            paperSizeName = "";
                        }
                    }

                    // Unlike the names, width and height have no usable default: a missing
                    // attribute leaves an empty string, which Integer.parseInt rejects, and text
                    // such as 8.5 is rejected too.
                    String paperWidthAttrStr = "";
                    Attribute paperWidthAttr = paperSizeElement.getAttribute(stringTable[3]);
                    if (null != paperWidthAttr) {
                        paperWidthAttrStr = paperWidthAttr.getValue();
                        if (flag != 0) {
                            paperWidthAttrStr = "";
                        }
                    }
                    // A NumberFormatException here ends the loop in the outer catch; sizes added
                    // before it stay in the list, so a file that is bad at its third entry still
                    // yields two sizes, and they get cached.
                    final int paperWidth = Integer.parseInt(paperWidthAttrStr);

                    String paperHeightAttrStr = "";
                    Attribute paperHeightAttr = paperSizeElement.getAttribute(stringTable[2]);
                    if (null != paperHeightAttr) {
                        paperHeightAttrStr = paperHeightAttr.getValue();
                        if (flag != 0) {
                            paperHeightAttrStr = "";
                        }
                    }
                    final int paperHeight = Integer.parseInt(paperHeightAttrStr);

                    // Create a new PaperSize object and place it into the list.
                    final PaperSize paperSize = new PaperSize(printerName, paperSizeName, paperWidth, paperHeight);
                    paperSizes.add(paperSize);

                    if (flag != 0) {
                        break;
                    }
                }

                // Logs how many sizes were read; reached only when the whole loop finished without
                // an exception.
                reportError(stringTable[8], stringTable[9] + paperSizes.size());
            }
        } catch (Exception e) {
            // Any failure, from malformed XML to a bad number, is shown and logged with the
            // exception's class name; the method then still returns what was collected.
            Dialogs.showError(e.getMessage());
            reportError(stringTable[8], stringTable[0] + e.getMessage() + stringTable[4] + e.getClass().getName());
        }

        // An empty result never replaces the cache, so the last good load keeps serving as the
        // fallback.
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }

        return paperSizes;
    }

    public int getCopies() {
        return copies;
    }

    /**
     * Called by readInputs with the orientation-dependent count; nothing here checks the value.
     */
    public void setCopies(int copies) {
        this.copies = copies;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    /**
     * Returns the stored height-minus-margins value described at bottomMargin, not the bottom
     * margin itself.
     */
    public double getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Returns the stored width-minus-margins value described at rightMargin, not the right margin
     * itself.
     */
    public double getRightMargin() {
        return rightMargin;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    /**
     * Index as text, which revertSettings copies without parsing.
     */
    public String getPaperSizeIndex() {
        return paperSizeIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getFitPagesWide() {
        return fitPagesWide;
    }

    public int getFitPagesTall() {
        return fitPagesTall;
    }

    public String getSecondaryChoice() {
        return secondaryChoice;
    }

    public boolean isCropMarks() {
        return cropMarks;
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * Hides without disposing, so the frame and its controls survive for the next show; the owner,
     * when set, is then revalidated and repainted.
     */
    public void hideFrame() {
        if (null != frame) {
            frame.setVisible(false);
        }

        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Opens the window over owner, building it on the first call, then reloads the stored settings
     * into the fields and controls so that a reopened window shows what PropertyStore holds. The
     * snapshot for Revert is taken last, after the reload. Always returns 0.
     */
    public int show(JFrame owner) {
        this.owner = owner;

        // Lazily create the frame
        if (frame == null) {
            // Frame setup runs only on the first call; later calls skip straight to reloading
            // settings.
            frame = new JFrame (StringDecoder.decode(stringTable[55]));

            // Closing from the title bar disposes the frame, as DISPOSE_ON_CLOSE sets, and
            // CloseHandler receives the window events.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setIconImage(new ImageIcon(UiHelper.getIcon()).getImage());
            frame.addWindowListener(new CloseHandler(this));
            // createContentPane needs paperSizes and the fields already loaded, which the
            // constructor has done, because it fills the combo from the list and ends with
            // updateFields.
            frame.setContentPane(createContentPane());

            final double offsetX = 35.0;
            final double offsetY = 35.0;

            // Places the window 35 pixels right of and below the main window's top-left corner, so
            // SessionState.mainWindow must already exist.
            Point loc = SessionState.mainWindow.getLocation();

            final double mainX = loc.getX();
            final double mainY = loc.getY();

            final double modX = mainX + offsetX;
            final double modY = mainY + offsetY;

            frame.setLocation((int) modX, (int) modY);

            // Width grows by a fifth for locales UiHelper reports as supported: with scale 1.0
            // that gives 350 * 1.2 = 420 pixels wide by 290 tall, and with scale 1.5 and no extra
            // width, 525 by 435.
            double sizeMultiplier = UiHelper.isSupportedLocale() ? 1.2 : 1.0;

            final float baseWidth = 350.0F;

            int sizeX = (int) (baseWidth * UiHelper.getScale() * sizeMultiplier);
            int sizeY = (int) (290.0F * UiHelper.getScale());

            frame.setSize(sizeX, sizeY);
        }

        // Reloads from PropertyStore on every call, because readInputs changes the fields even
        // when it fails and stores nothing, so they may hold values that were never saved.
        loadSettings();

        updateFields();
        frame.setVisible(true);
        frame.validate();

        // A second dialog built here reads the same stored settings, giving revertSettings a copy
        // that edits in this window do not touch; its constructor also reloads the paper file,
        // replacing the shared list.
        instance = new PageSetupDialog();

        return 0;
    }

    /**
     * Collects each size's name in list order, which keeps combo indices and list indices equal
     * for readInputs.
     */
    private Vector<String> paperSizeNames() {
        int flag = PropertyStore.flag;

        final Vector<String> names = new Vector<String>();
        final int size = paperSizes.size();
        for (int i = 0; i < size; i ++) {
            final PaperSize entry = paperSizes.get(i);
            if (flag != 0) {
                return names;
            }
            names.add(entry.getName());

            if (flag != 0) {
                break;
            }
        }

        return names;
    }

    /**
     * Builds the three tabs and the button row, hands this dialog to each button's action object,
     * and ends with updateFields so the new controls start from the loaded fields. Each
     * GridBagConstraints object is reused across components; setConstraints copies it, so reuse
     * works as long as each block sets every field it depends on, and insets carry over wherever a
     * block leaves them unset.
     */
    private JPanel createContentPane() {
        final JPanel dialogPanel = new JPanel();
        final GridBagLayout dialogLayout = new GridBagLayout();
        final GridBagConstraints dialogConstraints = new GridBagConstraints();
        dialogPanel.setLayout(dialogLayout);

        final JTabbedPane tabs = new JTabbedPane();

        // Create the paper tab.
        final JPanel paperTab = new JPanel();
        // Groups the percent and fit radios so choosing one clears the other; readInputs checks
        // only percentRadio and treats every other state as fit.
        final ButtonGroup scaleGroup = new ButtonGroup();
        final GridBagLayout paperTabLayout = new GridBagLayout();
        final GridBagConstraints paperTabConstraints = new GridBagConstraints();
        paperTab.setLayout(paperTabLayout);

        {
            final JLabel paperSizeLabel = new JLabel (StringDecoder.decode(stringTable[50]));

            // Column 1 holds the row labels and radios and column 2 the controls beside them, rows
            // 1 to 5 from top to bottom.
            paperTabConstraints.gridx = 1;
            paperTabConstraints.gridy = 1;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(15, 5, 0, 0);

            paperTabLayout.setConstraints(paperSizeLabel, paperTabConstraints);
            paperTab.add(paperSizeLabel);
        }

        {
            final JLabel orientationLabel = new JLabel (StringDecoder.decode(stringTable[28]));

            paperTabConstraints.gridx = 1;
            paperTabConstraints.gridy = 2;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(10, 5, 0, 0);

            paperTabLayout.setConstraints(orientationLabel, paperTabConstraints);
            paperTab.add(orientationLabel);
        }

        {
            final JLabel scaleLabel = new JLabel (StringDecoder.decode(stringTable[48]));

            paperTabConstraints.gridx = 1;
            paperTabConstraints.gridy = 3;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(10, 5, 0, 0);

            paperTabLayout.setConstraints(scaleLabel, paperTabConstraints);
            paperTab.add(scaleLabel);
        }

        // Paper size selection combo
        {
            // Built once from the list as loaded now; later reloads of paperSizes do not change
            // these items, so stored indices must stay within this list.
            paperSizeCombo = new JComboBox(paperSizeNames());

            paperTabConstraints.gridx = 2;
            paperTabConstraints.gridy = 1;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(15, 0, 0, 0);

            paperTabLayout.setConstraints(paperSizeCombo, paperTabConstraints);
            paperTab.add(paperSizeCombo);
        }

        // Percentage radio button.
        {
            percentRadio = new JRadioButton(StringDecoder.decode(stringTable[49]) + " "); //$NON-NLS$
            scaleGroup.add(percentRadio);

            paperTabConstraints.gridx = 1;
            paperTabConstraints.gridy = 4;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(10, 15, 0, 0);

            paperTabLayout.setConstraints(percentRadio, paperTabConstraints);
            paperTab.add(percentRadio);
        }

        // Fit radio button.
        {
            fitRadio = new JRadioButton(StringDecoder.decode(stringTable[36]));
            // Default choice only; updateFields replaces it from scaleMode.
            fitRadio.setSelected(true);
            scaleGroup.add(fitRadio);

            paperTabConstraints.gridx = 1;
            paperTabConstraints.gridy = 5;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.WEST;
            paperTabConstraints.insets = new Insets(3, 15, 20, 0);

            paperTabLayout.setConstraints(fitRadio, paperTabConstraints);
            paperTab.add(fitRadio);
        }

        // Portrait/Landscape panel.
        {
            final JPanel orientationPanel = new JPanel();
            final ButtonGroup orientationGroup = new ButtonGroup();
            final GridBagLayout orientationLayout = new GridBagLayout();
            final GridBagConstraints orientationConstraints = new GridBagConstraints();
            orientationPanel.setLayout(orientationLayout);

            // Portrait radio button.
            {
                portraitButton = new JRadioButton(StringDecoder.decode(stringTable[52]));
                // Default orientation only; updateFields replaces it from the paper dimensions.
                portraitButton.setSelected(true);
                orientationGroup.add(portraitButton);

                orientationConstraints.gridx = 0;
                orientationConstraints.gridy = 0;
                orientationConstraints.gridwidth = 3;
                orientationConstraints.gridheight = 1;
                orientationConstraints.fill = GridBagConstraints.NONE;
                orientationConstraints.weightx = 1.0;
                orientationConstraints.weighty = 0;
                orientationConstraints.anchor = GridBagConstraints.WEST;

                orientationLayout.setConstraints(portraitButton, orientationConstraints);
                orientationPanel.add(portraitButton);
            }

            // Landscape radio button.
            {
                landscapeButton = new JRadioButton(StringDecoder.decode(stringTable[27]));

                orientationGroup.add(landscapeButton);

                orientationConstraints.gridx = 3;
                orientationConstraints.gridy = 0;
                orientationConstraints.gridwidth = 2;
                orientationConstraints.gridheight = 1;
                orientationConstraints.fill = GridBagConstraints.NONE;
                orientationConstraints.weightx = 1.0;
                orientationConstraints.weighty = 0;
                orientationConstraints.anchor = GridBagConstraints.WEST;
                orientationConstraints.insets = new Insets(0, 15, 0, 0);

                orientationLayout.setConstraints(landscapeButton, orientationConstraints);
                orientationPanel.add(landscapeButton);
            }

            // The orientation panel sits in row 2, beside its label.
            paperTabConstraints.gridx = 2;
            paperTabConstraints.gridy = 2;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.NONE;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.NORTHWEST;
            paperTabConstraints.insets = new Insets(10, 0, 0, 0);

            paperTabLayout.setConstraints(orientationPanel, paperTabConstraints);
            paperTab.add(orientationPanel);
        }

        // Scale panel.
        {
            final JPanel percentPanel = new JPanel();
            final GridBagLayout percentLayout = new GridBagLayout();
            final GridBagConstraints percentConstraints = new GridBagConstraints();
            percentPanel.setLayout(percentLayout);

            {
                // The percent text field stretches horizontally inside its panel, with its label
                // after it.
                percentField = new JTextField();

                percentConstraints.gridx = 0;
                percentConstraints.gridy = 0;
                percentConstraints.gridwidth = 1;
                percentConstraints.gridheight = 1;
                percentConstraints.fill = GridBagConstraints.HORIZONTAL;
                percentConstraints.weightx = 1.0;
                percentConstraints.weighty = 0;
                percentConstraints.anchor = GridBagConstraints.WEST;
                percentConstraints.insets = new Insets(0, 5, 0, 0);

                percentLayout.setConstraints(percentField, percentConstraints);
                percentPanel.add(percentField);
            }

            {
                final JLabel percentLabel = new JLabel (StringDecoder.decode(stringTable[31]));

                percentConstraints.gridx = 1;
                percentConstraints.gridy = 0;
                percentConstraints.gridwidth = 1;
                percentConstraints.gridheight = 1;
                percentConstraints.fill = GridBagConstraints.NONE;
                percentConstraints.weightx = 0;
                percentConstraints.weighty = 0;
                percentConstraints.anchor = GridBagConstraints.WEST;
                percentConstraints.insets = new Insets(0, 5, 0, 0);

                percentLayout.setConstraints(percentLabel, percentConstraints);
                percentPanel.add(percentLabel);
            }

            // The percent panel sits in row 4, beside the percent radio.
            paperTabConstraints.gridx = 2;
            paperTabConstraints.gridy = 4;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.HORIZONTAL;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.NORTHWEST;
            paperTabConstraints.insets = new Insets(10, 0, 0, 0);

            paperTabLayout.setConstraints(percentPanel, paperTabConstraints);
            paperTab.add(percentPanel);
        }

        // Fit panel.
        {
            final JPanel fitPanel = new JPanel();
            final GridBagLayout fitLayout = new GridBagLayout();
            final GridBagConstraints fitConstraints = new GridBagConstraints();
            fitPanel.setLayout(fitLayout);

            {
                fitPagesField = new JTextField();

                fitConstraints.gridx = 0;
                fitConstraints.gridy = 0;
                fitConstraints.gridwidth = 1;
                fitConstraints.gridheight = 1;
                fitConstraints.fill = GridBagConstraints.HORIZONTAL;
                fitConstraints.weightx = 1.0;
                fitConstraints.weighty = 0;
                fitConstraints.anchor = GridBagConstraints.WEST;
                fitConstraints.insets = new Insets(0, 5, 20, 0);

                fitLayout.setConstraints(fitPagesField, fitConstraints);
                fitPanel.add(fitPagesField);
            }

            {
                // Item order matters: index 0 stores the count in fitPagesWide and any other index
                // in fitPagesTall, and updateFields selects index 1 only when scaleMode is
                // stringTable[10].
                final String[] fitTypeItems = {StringDecoder.decode(stringTable[29]), StringDecoder.decode(stringTable[33])};
                fitTypeCombo = new JComboBox(fitTypeItems);

                fitConstraints.gridx = 1;
                fitConstraints.gridy = 0;
                fitConstraints.gridwidth = 1;
                fitConstraints.gridheight = 1;
                fitConstraints.fill = GridBagConstraints.HORIZONTAL;
                fitConstraints.weightx = 1.0;
                fitConstraints.weighty = 0;
                fitConstraints.anchor = GridBagConstraints.WEST;
                fitConstraints.insets = new Insets(0, 5, 20, 0);

                fitLayout.setConstraints(fitTypeCombo, fitConstraints);
                fitPanel.add(fitTypeCombo);
            }

            paperTabConstraints.gridx = 2;
            paperTabConstraints.gridy = 5;
            paperTabConstraints.gridwidth = 1;
            paperTabConstraints.gridheight = 1;
            paperTabConstraints.fill = GridBagConstraints.HORIZONTAL;
            paperTabConstraints.weightx = 0;
            paperTabConstraints.weighty = 0;
            paperTabConstraints.anchor = GridBagConstraints.NORTHWEST;
            paperTabConstraints.insets = new Insets(3, 0, 0, 0);

            paperTabLayout.setConstraints(fitPanel, paperTabConstraints);
            paperTab.add(fitPanel);
        }

        tabs.addTab(StringDecoder.decode(stringTable[46]), paperTab);

        // Create the Margins tab.
        final JPanel marginTab = new JPanel();
        final GridBagLayout marginLayout = new GridBagLayout();
        final GridBagConstraints marginConstraints = new GridBagConstraints();
        marginTab.setLayout(marginLayout);

        // Margins header
        {
            final JLabel marginTitleLabel = new JLabel (StringDecoder.decode(stringTable[45]));

            marginConstraints.gridx = 2;
            marginConstraints.gridy = 1;
            marginConstraints.gridwidth = 5;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.NONE;
            marginConstraints.weightx = 0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 10, 10, 0);

            marginLayout.setConstraints(marginTitleLabel, marginConstraints);
            marginTab.add(marginTitleLabel);
        }

        {
            final JLabel leftLabel = new JLabel (StringDecoder.decode(stringTable[34]));

            marginConstraints.gridx = 2;
            marginConstraints.gridy = 2;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.NONE;
            marginConstraints.weightx = 0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.NORTH;
            marginConstraints.insets = new Insets(10, 15, 0, 0);

            marginLayout.setConstraints(leftLabel, marginConstraints);
            marginTab.add(leftLabel);
        }

        {
            final JLabel topLabel = new JLabel (StringDecoder.decode(stringTable[41]));

            marginConstraints.gridx = 2;
            marginConstraints.gridy = 3;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.NONE;
            marginConstraints.weightx = 0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 15, 0, 0);

            marginLayout.setConstraints(topLabel, marginConstraints);
            marginTab.add(topLabel);
        }

        // Left margin field.
        {
            leftMarginField = new JTextField();

            marginConstraints.gridx = 4;
            marginConstraints.gridy = 2;
            marginConstraints.gridwidth = 3;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginConstraints.weightx = 1;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 5, 0, 0);

            marginLayout.setConstraints(leftMarginField, marginConstraints);
            marginTab.add(leftMarginField);
        }

        // Top margin field.
        {
            topMarginField = new JTextField();

            marginConstraints.gridx = 4;
            marginConstraints.gridy = 3;
            marginConstraints.gridwidth = 3;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginConstraints.weightx = 1;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 5, 0, 0);

            marginLayout.setConstraints(topMarginField, marginConstraints);
            marginTab.add(topMarginField);
        }

        {
            final JLabel rightLabel = new JLabel (StringDecoder.decode(stringTable[44]));

            marginConstraints.gridx = 7;
            marginConstraints.gridy = 2;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.NONE;
            marginConstraints.weightx = 0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 15, 0, 0);

            marginLayout.setConstraints(rightLabel, marginConstraints);
            marginTab.add(rightLabel);
        }

        {
            final JLabel bottomLabel = new JLabel (StringDecoder.decode(stringTable[35]));

            marginConstraints.gridx = 7;
            marginConstraints.gridy = 3;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.NONE;
            marginConstraints.weightx = 0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 15, 0, 0);

            marginLayout.setConstraints(bottomLabel, marginConstraints);
            marginTab.add(bottomLabel);
        }

        // Right margin field.
        {
            rightMarginField = new JTextField();

            marginConstraints.gridx = 9;
            marginConstraints.gridy = 2;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginConstraints.weightx = 1.0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 5, 0, 0);

            marginLayout.setConstraints(rightMarginField, marginConstraints);
            marginTab.add(rightMarginField);
        }

        // Bottom margin field.
        {
            bottomMarginField = new JTextField();

            marginConstraints.gridx = 9;
            marginConstraints.gridy = 3;
            marginConstraints.gridwidth = 2;
            marginConstraints.gridheight = 1;
            marginConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginConstraints.weightx = 1.0;
            marginConstraints.weighty = 0;
            marginConstraints.anchor = GridBagConstraints.WEST;
            marginConstraints.insets = new Insets(10, 5, 0, 0);

            marginLayout.setConstraints(bottomMarginField, marginConstraints);
            marginTab.add(bottomMarginField);
        }

        tabs.addTab(StringDecoder.decode(stringTable[40]), marginTab);

        // Create the Options tab.
        final JPanel optionsTab = new JPanel();
        final GridBagLayout optionsLayout = new GridBagLayout();
        final GridBagConstraints optionsConstraints = new GridBagConstraints();
        optionsTab.setLayout(optionsLayout);

        // Background checkbox.
        {
            // Starts checked; updateFields then sets it from background.
            backgroundCheck = new JCheckBox(StringDecoder.decode(stringTable[54]));
            backgroundCheck.setSelected(true);

            optionsConstraints.gridx = 2;
            optionsConstraints.gridy = 2;
            optionsConstraints.gridwidth = 1;
            optionsConstraints.gridheight = 1;
            optionsConstraints.fill = GridBagConstraints.NONE;
            optionsConstraints.weightx = 0;
            optionsConstraints.weighty = 0;
            optionsConstraints.anchor = GridBagConstraints.WEST;
            optionsConstraints.insets = new Insets(10, 20, 0, 0);

            optionsLayout.setConstraints(backgroundCheck, optionsConstraints);
            optionsTab.add(backgroundCheck);
        }

        // Secondary choice panel.
        {
            final JPanel secondaryPanel = new JPanel();
            final GridBagLayout secondaryLayout = new GridBagLayout();
            final GridBagConstraints secondaryConstraints = new GridBagConstraints();
            secondaryPanel.setLayout(secondaryLayout);

            {
                final JLabel secondaryLabel = new JLabel (StringDecoder.decode(stringTable[38]));

                secondaryConstraints.gridx = 0;
                secondaryConstraints.gridy = 0;
                secondaryConstraints.gridwidth = 1;
                secondaryConstraints.gridheight = 1;
                secondaryConstraints.fill = GridBagConstraints.NONE;
                secondaryConstraints.weightx = 0;
                secondaryConstraints.weighty = 0;
                secondaryConstraints.anchor = GridBagConstraints.WEST;

                secondaryLayout.setConstraints(secondaryLabel, secondaryConstraints);
                secondaryPanel.add(secondaryLabel);
            }
            {
                final String[] secondaryItems = {StringDecoder.decode(stringTable[53]), StringDecoder.decode(stringTable[32])};
                secondaryCombo = new JComboBox(secondaryItems);

                secondaryConstraints.gridx = 1;
                secondaryConstraints.gridy = 0;
                secondaryConstraints.gridwidth = 1;
                secondaryConstraints.gridheight = 1;
                secondaryConstraints.fill = GridBagConstraints.NONE;
                secondaryConstraints.weightx = 0;
                secondaryConstraints.weighty = 0;
                secondaryConstraints.anchor = GridBagConstraints.WEST;
                secondaryConstraints.insets = new Insets(0, 10, 0, 0);

                secondaryLayout.setConstraints(secondaryCombo, secondaryConstraints);
                secondaryPanel.add(secondaryCombo);
            }

            {
                final JLabel secondaryHintLabel = new JLabel (StringDecoder.decode(stringTable[37]));

                secondaryConstraints.gridx = 2;
                secondaryConstraints.gridy = 0;
                secondaryConstraints.gridwidth = 1;
                secondaryConstraints.gridheight = 1;
                secondaryConstraints.fill = GridBagConstraints.HORIZONTAL;
                secondaryConstraints.weightx = 1.0;
                secondaryConstraints.weighty = 1.0;
                secondaryConstraints.anchor = GridBagConstraints.NORTH;
                secondaryConstraints.insets = new Insets(0, 10, 0, 0);

                secondaryLayout.setConstraints(secondaryHintLabel, secondaryConstraints);
                secondaryPanel.add(secondaryHintLabel);
            }

            optionsConstraints.gridx = 2;
            optionsConstraints.gridy = 4;
            optionsConstraints.gridwidth = 1;
            optionsConstraints.gridheight = 1;
            optionsConstraints.fill = GridBagConstraints.NONE;
            optionsConstraints.weightx = 0;
            optionsConstraints.weighty = 0;
            optionsConstraints.anchor = GridBagConstraints.NORTHWEST;
            optionsConstraints.insets = new Insets(10, 22, 0, 0);

            optionsLayout.setConstraints(secondaryPanel, optionsConstraints);
            optionsTab.add(secondaryPanel);
        }

        // Crop marks checkbox.
        {
            // Added last but placed in row 3, between the background check box in row 2 and the
            // secondary panel in row 4.
            cropMarksCheck = new JCheckBox(StringDecoder.decode(stringTable[39]));

            optionsConstraints.gridx = 2;
            optionsConstraints.gridy = 3;
            optionsConstraints.gridwidth = 1;
            optionsConstraints.gridheight = 1;
            optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
            optionsConstraints.weightx = 1.0;
            optionsConstraints.weighty = 0;
            optionsConstraints.anchor = GridBagConstraints.NORTH;
            optionsConstraints.insets = new Insets(10, 20, 0, 0);

            optionsLayout.setConstraints(cropMarksCheck, optionsConstraints);
            optionsTab.add(cropMarksCheck);
        }

        tabs.addTab(StringDecoder.decode(stringTable[51]), optionsTab);

        // The tabs take row 0 of the dialog and the button panel row 1.
        dialogConstraints.gridx = 0;
        dialogConstraints.gridy = 0;
        dialogConstraints.gridwidth = 1;
        dialogConstraints.gridheight = 1;
        dialogConstraints.fill = GridBagConstraints.NONE;
        dialogConstraints.weightx = 0;
        dialogConstraints.weighty = 0;
        dialogConstraints.anchor = GridBagConstraints.WEST;

        dialogLayout.setConstraints(tabs, dialogConstraints);
        dialogPanel.add(tabs);

        // Create button panel.
        final JPanel buttonPanel = new JPanel();
        final GridBagLayout buttonLayout = new GridBagLayout();
        final GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);

        // Print button.
        final JButton printButton = new JButton (StringDecoder.decode(stringTable[30]));

        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);

        buttonLayout.setConstraints(printButton, buttonConstraints);
        buttonPanel.add(printButton);

        // Preview button.
        final JButton previewButton = new JButton (StringDecoder.decode(stringTable[43]));

        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);

        buttonLayout.setConstraints(previewButton, buttonConstraints);
        buttonPanel.add(previewButton);

        // Apply button.
        final JButton applyButton = new JButton (StringDecoder.decode(stringTable[47]));

        buttonConstraints.gridx = 2;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);

        buttonLayout.setConstraints(applyButton, buttonConstraints);
        buttonPanel.add(applyButton);

        // Revert button.
        final JButton revertButton = new JButton (StringDecoder.decode(stringTable[42]));

        buttonConstraints.gridx = 3;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);

        buttonLayout.setConstraints(revertButton, buttonConstraints);
        buttonPanel.add(revertButton);

        dialogConstraints.gridx = 0;
        dialogConstraints.gridy = 1;
        dialogConstraints.gridwidth = 1;
        dialogConstraints.gridheight = 1;
        dialogConstraints.fill = GridBagConstraints.HORIZONTAL;
        dialogConstraints.weightx = 0;
        dialogConstraints.weighty = 0;
        dialogConstraints.anchor = GridBagConstraints.NORTH;

        dialogLayout.setConstraints (buttonPanel, dialogConstraints);
        dialogPanel.add (buttonPanel);

        // Each action object receives this dialog; the static onApply, onRevert, onPreview and
        // onPrint methods below forward to the matching private method.
        applyButton.addActionListener (new ApplyAction(this));
        revertButton.addActionListener (new RevertAction(this));
        previewButton.addActionListener (new PreviewAction(this));
        printButton.addActionListener (new PrintAction(this));

        // The verifier is given the range 1 to 100 for the percent text.
        percentField.setInputVerifier(new RangeVerifier(1, 100));

        // Fills the controls on the first build; show calls updateFields again after reloading.
        updateFields();

        return dialogPanel;
    }

    /**
     * Copies the fields into the controls: selects the stored paper index, shows the margins in
     * inches, picks the orientation and scale radios, and fills the fit field from whichever count
     * the scale mode names.
     */
    private void updateFields() {
        int flag = PropertyStore.flag;

        // Update paper sizes related data.
        if (null == paperSizeIndex || paperSizeIndex.length() == 0) {
            paperSizeIndex = "";
        }
        // The stored index text must be a whole number within the combo's items; Integer.parseInt
        // throws on other text and setSelectedIndex throws outside the range -1 to item count
        // minus one.
        final int paperSizeInt = Integer.parseInt(paperSizeIndex);
        paperSizeCombo.setSelectedIndex(paperSizeInt);

        // Convert the margin values from points to inches (72 points per inch).
        final double leftMarginInches = leftMargin / 72;
        final double topMarginInches = topMargin / 72;

        // Right and bottom fields show what remains of the stored value after the other margin,
        // which reverses readInputs (see rightMargin for a worked example); a zero width shows 0.
        final double rightInches;
        if (paperWidth == 0) {
            rightInches = 0.0;
        } else {
            rightInches = ((paperWidth - rightMargin - leftMargin) / 72);
        }

        final double bottomInches = ((paperHeight  - bottomMargin - topMargin) / 72);

        // Up to two decimals, and none for whole values: 36 points shows as 0.5, 72 as 1 and 24 as
        // 0.33.
        final DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);

        final String leftStr = format.format(leftMarginInches);
        final String topStr = format.format(topMarginInches);
        final String rightStr = format.format(rightInches);
        final String bottomStr = format.format(bottomInches);

        leftMarginField.setText(leftStr);
        topMarginField.setText(topStr);
        rightMarginField.setText(rightStr);
        bottomMarginField.setText(bottomStr);

        // Equal width and height count as portrait.
        if (paperWidth > paperHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);

            if (flag != 0) {
                portraitButton.setSelected(true);
                landscapeButton.setSelected(false);
            }
        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        // Set the scaling mode.
        final boolean isPercent = scaleMode.equals(StringDecoder.decode(stringTable[11]));
        // Any scaleMode other than the percent value selects the fit radio.
        percentRadio.setSelected(isPercent);
        fitRadio.setSelected(!isPercent);

        // Set the scaling values in the fields.
        percentField.setText(Integer.toString(scalePercent));
        // The fit field shows one count only: the tall count with the second combo item when
        // scaleMode is stringTable[10], and the wide count with the first item for every other
        // mode, percent included.
        if (scaleMode.equals(stringTable[10])) {
            fitPagesField.setText(Integer.toString(fitPagesTall));
            fitTypeCombo.setSelectedIndex(1);

            if (flag != 0) {
                fitPagesField.setText(Integer.toString(fitPagesWide));
                fitTypeCombo.setSelectedIndex(0);
            }

        } else {
            fitPagesField.setText(Integer.toString(fitPagesWide));
            fitTypeCombo.setSelectedIndex(0);
        }

        // Set the printing options.
        backgroundCheck.setSelected(background);
        secondaryCombo.setSelectedItem(secondaryChoice);
        cropMarksCheck.setSelected(cropMarks);
    }

    /**
     * Reads every control back into the fields and, only when all numbers parsed, writes them to
     * PropertyStore; returns 0 on success and -1 after showing a warning for a bad number. The
     * fields change even on -1, so callers act only on 0, and show reloads the stored values next
     * time.
     */
    private int readInputs() {
        int flag = PropertyStore.flag;

        int returnValue = 0;
        int paperSizeInt = 0;

        try {
            // Get the index of the paper size chosen.
            paperSizeInt = paperSizeCombo.getSelectedIndex();
            PaperSize paperSize;

            if (PageSetupDialog.paperSizes.size() > 0) {
                paperSize= PageSetupDialog.paperSizes.get(paperSizeInt);
                paperWidth = paperSize.getWidth();
                paperHeight = paperSize.getHeight();
            }
        } catch (Exception e) {
            reportError(stringTable[59], stringTable[66] + e.getClass().getName() + stringTable[4] + e.getMessage());
        }

        try {
            // Landscape swaps the chosen paper's dimensions, so the stored width is the longer
            // side: 612 by 792 becomes 792 by 612. A zero width skips the swap.
            if (landscapeButton.isSelected() && paperWidth > 0.0) {
                final double temp = paperWidth;
                paperWidth = paperHeight;
                paperHeight = temp;

                setCopies (0);
                if (flag != 0) {
                    setCopies (1);
                }
            } else {
                setCopies (1);
            }
        } catch (Exception e) {
            reportError(stringTable[59], stringTable[57] + e.getClass().getName() + stringTable[4] + e.getMessage());
        }

        double leftInches = 0.0;
        double rightInches = 0.0;
        double topInches = 0.0;
        double bottomInches = 0.0;

        // Read the margins and save the values.
        try {
            final String leftStr = leftMarginField.getText();
            final String rightStr = rightMarginField.getText();
            final String topStr = topMarginField.getText();
            final String bottomStr = bottomMarginField.getText();

            // The four fields parse in the order left, right, top, bottom; the first bad one stops
            // the rest, which stay 0.0, and a single warning is shown.
            try {
                leftInches = Double.parseDouble(leftStr);
                rightInches = Double.parseDouble(rightStr);
                topInches = Double.parseDouble(topStr);
                bottomInches = Double.parseDouble(bottomStr);
            } catch(NumberFormatException e) {
                Dialogs.showWarning (StringDecoder.decode(stringTable[60]));

                returnValue = -1;
            }
        } catch (Exception e) {
            reportError(stringTable[59], stringTable[58] + e.getClass().getName() + stringTable[4] + e.getMessage());
        }

        // Margins go back to points here even after a parse failure; the -1 result only stops the
        // PropertyStore write below.
        try {
            final double pointsPerInch = 72.0;

            leftMargin = leftInches * pointsPerInch;
            topMargin = topInches * pointsPerInch;

            if (paperWidth <= 0.0) {
                rightMargin = 0.0;
            } else {
                // Stores the width minus both margins, the inverse of the updateFields display.
                rightMargin = paperWidth - (leftInches * pointsPerInch) - (rightInches * pointsPerInch);
            }

            bottomMargin = paperHeight - topInches * pointsPerInch - bottomInches * pointsPerInch;
        } catch (Exception e) {
            reportError(stringTable[59], stringTable[69] + e.getClass().getName() + stringTable[4] + e.getMessage());
        }

        // Get the scaling mode, and values.
        do {
            if (percentRadio.isSelected()) {
                try {
                    scaleMode = StringDecoder.decode(stringTable[11]);

                    final String percentStr = percentField.getText();
                    try {
                        // Convert percentStr to an int
                        scalePercent = Integer.parseInt(percentStr);
                        break;
                    } catch (NumberFormatException e) {
                        Dialogs.showWarning(StringDecoder.decode(stringTable[68]));
                        returnValue = -1;
                        break;
                    }
                } catch (Exception e) {
                    reportError(stringTable[59], stringTable[65] + e.getClass().getName() + stringTable[4] + e.getMessage());

                    if (flag == 0) {
                        break;
                    }
                }
            }

            // Percent mode has left the block before this point, so only fit mode reads the fit
            // field.
            final String fitFieldStr = fitPagesField.getText();
            if (fitTypeCombo.getSelectedIndex() == 0) {
                try {
                    // Must be wide
                    scaleMode = stringTable[67];

                    try {
                        // Convert fitFieldStr to an int
                        fitPagesWide = Integer.parseInt(fitFieldStr);
                        break;
                    } catch (NumberFormatException e) {
                        Dialogs.showWarning(StringDecoder.decode(stringTable[64]));
                        returnValue = -1;

                        break;
                    }
                } catch (Exception e) {
                    reportError(stringTable[59], stringTable[62] + e.getClass().getName() + stringTable[4] + e.getMessage());

                    if (flag == 0) {
                        break;
                    }
                }
            }

            // Reached for the second fit item: fit with "2" stores scaleMode stringTable[10] and
            // fitPagesTall 2, leaving fitPagesWide as it was, while a bad number keeps the mode,
            // leaves fitPagesTall unchanged and sets -1.
            try {
                scaleMode = stringTable[10];

                try {
                    // Convert fitFieldStr to an int
                    fitPagesTall = Integer.parseInt(fitFieldStr);
                } catch (NumberFormatException e) {
                    Dialogs.showWarning(StringDecoder.decode(stringTable[56]));
                    returnValue = -1;
                }
            } catch (Exception e) {
                reportError(stringTable[59], stringTable[63] + e.getClass().getName() + stringTable[4] + e.getMessage());
            }
        } while (false);

        // Update the printing options.
        background = backgroundCheck.isSelected();

        try {
            // The cast holds because secondaryCombo is built from a String array.
            secondaryChoice = (String)secondaryCombo.getSelectedItem();
            cropMarks = cropMarksCheck.isSelected();
        } catch (Exception e) {
            reportError(stringTable[59], stringTable[61] + e.getClass().getName() + stringTable[4] + e.getMessage());
        }

        // Write the options to the property store if there were no errors.
        if (returnValue == 0) {
            PropertyStore.set(stringTable[13], scaleMode);
            PropertyStore.set(stringTable[14], Integer.toString(scalePercent));
            PropertyStore.set(stringTable[15], Integer.toString(fitPagesWide));
            PropertyStore.set(stringTable[22], Integer.toString(fitPagesTall));
            PropertyStore.set(stringTable[18], background ? "" : "");
            PropertyStore.set(stringTable[20], secondaryChoice);
            PropertyStore.set(stringTable[26], cropMarks ? "" : "");
            // Paper size is stored both as dimensions and, last, as the combo index; loadSettings
            // restores both, and the next readInputs recomputes the dimensions from the index.
            PropertyStore.set(stringTable[16], Double.toString(paperWidth));
            PropertyStore.set(stringTable[23], Double.toString(paperHeight));
            PropertyStore.set(stringTable[21], Double.toString(leftMargin));
            PropertyStore.set(stringTable[12], Double.toString(topMargin));
            PropertyStore.set(stringTable[17], Double.toString(rightMargin));
            PropertyStore.set(stringTable[19], Double.toString(bottomMargin));
            PropertyStore.set(stringTable[24], Integer.toString(copies));
            PropertyStore.set(stringTable[25], Integer.toString(paperSizeInt));
        }

        return returnValue;
    }

    /**
     * Apply button: stores the settings and hides the window only when they all parsed, then
     * resets a visible preview to zoom 0, refreshes it and redraws it. On failure the window stays
     * open, with the warnings already shown.
     */
    private void applyAndClose() {
        final int result = readInputs();
        if (result == 0) {
            hideFrame();

            // Is the preview window showing.
            if (SessionState.previewWindow != null && SessionState.previewWindow.isVisible()) {
                SessionState.previewWindow.setZoom(0);
                SessionState.previewWindow.refresh();
                SessionState.previewWindow.redraw();
                SessionState.previewWindow.setVisible(true);
            }
        }
    }

    /**
     * Revert button: copies the snapshot taken in show into the fields and controls, then
     * readInputs writes the controls back. It relies on show having set instance, and copies is
     * not part of the snapshot but is recomputed from the orientation.
     */
    private void revertSettings() {
        leftMargin = instance.getLeftMargin();
        topMargin = instance.getTopMargin();
        bottomMargin = instance.getBottomMargin();
        rightMargin = instance.getRightMargin();
        paperWidth = instance.getPaperWidth();
        paperHeight = instance.getPaperHeight();
        paperSizeIndex = instance.getPaperSizeIndex();
        scaleMode = instance.getScaleMode();
        scalePercent = instance.getScalePercent();
        fitPagesWide = instance.getFitPagesWide();
        fitPagesTall = instance.getFitPagesTall();
        secondaryChoice = instance.getSecondaryChoice();
        cropMarks = instance.isCropMarks();
        background = instance.isBackground();

        // the stored settings go back too, as a preview wrote them
        updateFields();
        // Width and height come from the combo entry named by the restored index, not from the
        // snapshot values just copied, and the window hides whatever readInputs returns.
        readInputs();
        hideFrame();
    }

    /**
     * Preview button: stores the settings but keeps the window open; with PropertyStore.flag at
     * zero it refreshes the preview window when that is showing and otherwise the main window.
     */
    private void applyAndPreview() {
        final int result = readInputs();
        if (result == 0) {
            if (SessionState.previewWindow != null && SessionState.previewWindow.isVisible()) {
                SessionState.previewWindow.setZoom(0);
                SessionState.previewWindow.refresh();
                SessionState.previewWindow.redraw();
                SessionState.previewWindow.setVisible(true);

                if (PropertyStore.flag == 0) {
                    return;
                }
            }

            SessionState.mainWindow.refresh();
        }
    }

    /**
     * Print button: runs PrintRunner only after the settings were stored, leaving the window open.
     */
    private void applyAndPrint() {
        final int result = readInputs();
        if (result == 0) {
            PrintRunner.run();
        }
    }

    /**
     * Reads the paper list first, so the combo and readInputs see it, then each stored setting
     * under the same keys readInputs writes. Numeric keys must hold parseable text, since parse
     * errors are not caught here and reach the caller.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();
        // The index stays text here; updateFields parses it when selecting the combo item.
        paperSizeIndex = PropertyStore.get(stringTable[25]);
        paperWidth = Double.parseDouble(PropertyStore.get(stringTable[16]));
        paperHeight = Double.parseDouble(PropertyStore.get(stringTable[23]));
        leftMargin = Double.parseDouble(PropertyStore.get(stringTable[21]));
        topMargin = Double.parseDouble(PropertyStore.get(stringTable[12]));
        rightMargin = Double.parseDouble(PropertyStore.get(stringTable[17]));
        bottomMargin = Double.parseDouble(PropertyStore.get(stringTable[19]));
        scaleMode = PropertyStore.get(stringTable[13]);
        scalePercent = Integer.parseInt(PropertyStore.get(stringTable[14]));
        fitPagesWide = Integer.parseInt(PropertyStore.get(stringTable[15]));
        fitPagesTall = Integer.parseInt(PropertyStore.get(stringTable[22]));
        secondaryChoice = PropertyStore.get(stringTable[20]);
        cropMarks = PropertyStore.get(stringTable[26]).equals("");
        background = PropertyStore.get(stringTable[18]).equals("");
        copies = Integer.parseInt(PropertyStore.get(stringTable[24]));
    }

    /**
     * Writes one line to the session log: a decoded prefix, the context name, a decoded separator,
     * then the detail.
     */
    private static void reportError(String name, String detail) {
        SessionState.logMessage(stringTable[70] + name + stringTable[71] + detail);
    }

    // Entry points for the button listeners.
    static void onApply(PageSetupDialog dialog) {
        // Forwards to the private applyAndClose.
        dialog.applyAndClose();
    }

    /**
     * Forwards to revertSettings, which needs show to have run so that the snapshot exists.
     */
    static void onRevert(PageSetupDialog dialog) {
        dialog.revertSettings();
    }

    static void onPreview(PageSetupDialog dialog) {
        dialog.applyAndPreview();
    }

    static void onPrint(PageSetupDialog dialog) {
        dialog.applyAndPrint();
    }

    /**
     * Returns the array unchanged unless it holds exactly one character, which is XORed with 109;
     * the loop body runs once, since it either returns or leaves with length 1.
     */
    private static char[] toXorChars(String input) {
        final char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 109;
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles by position modulo 5 through 8, 34, 57,
     * 49 and 109, so positions 0 and 5 share a key and position 7 uses the third. The caller's
     * array is overwritten, and a single character from toXorChars gets 109 there and 8 here.
     */
    private static String decodeString(char[] encoded) {
        final int length = encoded.length;
        int index = 0;

        while (index < length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 109;
                    break;
            }
            encoded[index] ^= key;
            index++;
        }

        // Interning makes equal decoded texts share one String instance.
        return new String(encoded).intern();
    }
}
