/*
 * Gathers the application's static Swing and file helpers: UI scaling and spacer components, paths
 * built from the session base directory plus entries of a string table, lookup of the config file,
 * export of the current document through a save dialog, opening a target with an external program,
 * and a licence check that maps each failed test to a dialog code. Startup runs initLookAndFeel
 * first, which sets the default locale, the scale and the supported-locale list. applyFonts then
 * reads that locale to pick one font and installs it under many UIManager keys. The string table
 * is decoded once, during class initialization, and every path, property key and message index
 * refers to it.
 */
package com.brabeza.config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ConfigException;
import com.brabeza.SettingsStore;

// this class contains a bunch of util functions that do not fit in other classes
public class UiHelper implements Configurable {
	public static final Color lightGrayColor = Color.lightGray;
	public static final Color linkColor = Color.blue;
	/**
	 * Stays null until applyFonts runs, so getFont returns null before then.
	 */
	private static Font currentFont = null;

	/**
	 * Stays 1.0 unless initLookAndFeel sets it to 1.2 when getPropertyFlag is nonzero.
	 */
	private static float scale = 1.0f;
	/**
	 * Computed during class initialization, before the strings table below. It depends only on
	 * decode and prepare, not on that table.
	 */
	private static final String basePath = decode(prepare("")) + StringDecoder.separator;
	/**
	 * Filled by initLookAndFeel. Each call appends the same six locales again, which leaves
	 * contains unaffected.
	 */
	private static Vector<Locale> supportedLocales = new Vector<Locale>();
	/**
	 * applySettings replaces this reference with the list the settings object returns.
	 */
	private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	private static boolean enabled = false;
	private static boolean verbose = false;

	public static float getScale() {
		return scale;
	}

	protected static void setScale(float scale) {
		UiHelper.scale = scale;
	}

	/**
	 * Multiplies by the current factor, so with scale 1.2 a value of 10 becomes 12.
	 */
	public static float scaleBy(float value) {
		return value * scale;
	}

	/**
	 * With no separator, lastIndexOf gives -1 and substring(0, -1) throws. A null name throws too,
	 * and both cases are caught and return "". For example, dir + separator + f.txt gives dir, or
	 * dir followed by the separator when isEndedWithDelimiter is true.
	 */
	public static String dirPath(String strFilename, boolean isEndedWithDelimiter) {
		try {
			int lastPosOfSlash = strFilename.lastIndexOf(StringDecoder.separator);
			return strFilename.substring(0, lastPosOfSlash) + (isEndedWithDelimiter ? StringDecoder.separator : "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Works on the part after the last separator and returns "" when the name contains no
	 * separator at all.
	 */
	public static String fileName(String strFilename) {
		int p = strFilename.lastIndexOf(StringDecoder.separator);
		if (p > -1) {
			strFilename = strFilename.substring(p + 1, strFilename.length());
			while (strFilename.endsWith("")) {
				String s = strFilename.substring(0, strFilename.length() - 1);
				if (StringDecoder.flag != 0) {
					return s;
				}
				strFilename = s;
			}
			return strFilename;
		}
		return "";
	}

	public static JButton createButton(String text, ActionListener actionListener) {
		JButton b = new JButton(text);
		// Setting the action command to the label lets one shared listener tell buttons apart
		// through getActionCommand.
		b.setActionCommand(text);
		b.addActionListener(actionListener);
		return b;
	}

	public static Component smallHGap() {
		// The 5-pixel width is fixed and not multiplied by scale, unlike smallVGap.
		return createHSpacer(5);
	}

	public static Component createHSpacer(int size) {
		// The rigid area has zero height, so it widens a horizontal box without adding height.
		return Box.createRigidArea(new Dimension(size, 0));
	}

	public static Component smallVGap() {
		// Scaled, so it is 10 pixels by default and 12 after initLookAndFeel sets scale to 1.2.
		return createVSpacer((int) scaleBy(10.0f));
	}

	public static Component createVSpacer(int size) {
		return Box.createRigidArea(new Dimension(0, size));
	}

	public static String getDataDir() {
		return SessionState.getBaseDir() + strings[98];
	}
	
	public static String getSubDataDir() {
		// Chains on getDataDir, so it changes whenever the base directory or that entry changes.
		return getDataDir() + strings[2];
	}
	
	public static String getInstallDir() {
		return SessionState.getBaseDir() + strings[0];
	}

	/**
	 * Reads the base directory from a system property and picks one of four prefixes by locale
	 * group, with strings[95] as the default. The property must be set, or endsWith below throws.
	 */
	public static String buildLocalizedPath() {
		String baseDir = System.getProperty(strings[97]);
		String localPrefix = strings[95];

		Locale locale = Locale.getDefault();

		if (locale.equals(AppLocales.groupOnePrimary) || locale.equals(AppLocales.groupOneSecondary) || locale.equals(AppLocales.groupOneTertiary)) {
			localPrefix = strings[93];
		} else if (locale.equals(AppLocales.groupTwoPrimary) || locale.equals(AppLocales.groupTwoSecondary)) {
			localPrefix = strings[91];
		} else if (locale.equals(AppLocales.groupThree)) {
			localPrefix = strings[94];
		}

		// Adds a separator only when baseDir lacks a trailing one, so exactly one separator joins
		// baseDir and basePath.
		String extraSlash = baseDir.endsWith(StringDecoder.separator) ? "" : StringDecoder.separator;
		String fullDir = baseDir + extraSlash + basePath;

		return strings[96] + fullDir + localPrefix + StringDecoder.separator + strings[92] + StringDecoder.separator;
	}
	
	/**
	 * A copy in the settings directory takes precedence. Otherwise the install-dir path is
	 * returned whether or not the file exists, after an error is logged for a missing file.
	 */
	public static String getConfigFile() {
		File f = new File(PropertyStore.settingsDirectory() + strings[6]);
		if (f.exists()) {
			return f.getPath();
		}

		String filename = getInstallDir() + strings[6];
		f = new File(filename);

		if (!f.exists()) {
			Dialogs.logError(strings[5] + filename);
			if (StringDecoder.flag == 0) { return filename; }
		}

		// Reached only when the install-dir file exists or StringDecoder.flag is nonzero.
		Dialogs.logInfo(strings[4]);
		return filename;
	}

	public static String getSettingsPath() {
		return getInstallDir() + strings[1];
	}

	/**
	 * Opens and immediately closes a reader on the settings path. A missing or unreadable file, or
	 * any other exception, gives false.
	 */
	public static boolean isReadable() {
		try {
			FileReader fr = new FileReader(getSettingsPath());
			fr.close();
		} catch (Exception exception) {
			return false;
		}

		return true;
 	}

	public static boolean isNotExcluded(int skillId) {
		// The int is autoboxed, so contains compares values through Integer.equals rather than
		// treating skillId as an index.
		return !excludedIds.contains(skillId);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public void applySettings(SettingsStore settings) {
		// Resetting to the defaults first means a null settings object leaves nothing excluded and
		// the feature disabled.
		excludedIds.clear();
		enabled = false;

		if (settings!=null) {
			excludedIds = settings.getExcludedIds();
			enabled = settings.isEnabled();
		}
	}

	public static void exportFile() {
		JFileChooser fc = new JFileChooser();
		DescriptionBase fileFilter = new DescriptionProvider();
		final String propertyName = strings[26];
		// The last chosen path is remembered under one PropertyStore key and restored here. A
		// stored file path also works, because setCurrentDirectory falls back to the file's parent
		// directory.
		String currentDir = PropertyStore.get(propertyName);

		if (currentDir != null && currentDir.length() > 0) {
			fc.setCurrentDirectory(new File(currentDir));
		}

		fc.setFileFilter(fileFilter);

		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			String filename = fc.getSelectedFile().getAbsolutePath();

			PropertyStore.set(propertyName, fc.getSelectedFile().getPath());

			if (StringDecoder.flag != 0) { return; }

			// Appends the filter's extension only when the name lacks it, so a name that already
			// has it is left unchanged.
			if (!fileFilter.hasExtension(filename)) {
				filename = filename + fileFilter.getExtension();
			}

			// With no open document, the chosen path is still remembered but nothing is written.
			if (SessionState.getCurrentDocument() == null) {
				return;
			}

			SessionState.prepareExport();
			try {
				SessionState.prepareExport();
				SessionState.getCurrentDocument().export(filename);
				Dialogs.showInfo(StringDecoder.decode(strings[27]) + filename);
			} catch (ConfigException e) {
				Dialogs.showMessage(30, StringDecoder.decode(strings[28]));
				return;
			}

			SessionState.setExported(true);
		}
	}

	// replaces every space with an escape sequence
	public static String escapeSpaces(String name) {
		// Walks the name once, copying each character except spaces, which get strings[3] instead.
		// A null name throws NullPointerException.
		StringBuffer parsedNameBuffer = new StringBuffer();
		for (int i = 0, len = name.length(); i < len; ++i) {
			char c = name.charAt(i);
			if (c == ' ') {
				parsedNameBuffer.append(strings[3]);
				if (StringDecoder.flag != 0) {
					parsedNameBuffer.append(c);
				}
			} else {
				parsedNameBuffer.append(c);
			}
		}
		return parsedNameBuffer.toString();
	}

	/**
	 * Chooses one of three strategies by the prefix of a system property: a reflective static
	 * method call, a single exec of a command prefix plus the target, or probing candidate
	 * programs. Any exception, including a null property or no candidate found, shows error code
	 * 20, logs the message and returns false.
	 */
	public static boolean openExternally(String target) {
		String property = System.getProperty(strings[19]);
		String found = null;

		try {
			if (property.startsWith(strings[23])) {
				Class<?> helperClass = Class.forName(strings[20]);
				helperClass.getDeclaredMethod(strings[8], String.class).invoke(null, target);

				if (StringDecoder.flag == 0) { return true; }
			}

			if (property.startsWith(strings[17])) {
				// The single-string form of exec splits on whitespace, so a target containing
				// spaces reaches the program as several arguments.
				Runtime.getRuntime().exec(strings[15] + target);

				if (StringDecoder.flag == 0) { return true; }
			}

			String[] candidates = {strings[13], strings[10], strings[9], strings[12], strings[11], strings[18]};

			// use the first candidate program that the probe command finds
			for (int i = 0; i < candidates.length && found == null; i++) {
				if (StringDecoder.flag != 0) { break; }

				// A candidate is accepted only when the probe command exits with status 0. waitFor
				// blocks until each probe finishes, and candidates are tried in array order.
				if (Runtime.getRuntime().exec(new String[]{strings[22], candidates[i]}).waitFor() == 0) {
					found = candidates[i];
				}
			}

			if (found == null) {
				throw new Exception(strings[16]);
			}

			// The array form passes the target as one argument, even when it contains spaces.
			Runtime.getRuntime().exec(new String[]{found, target});

			return true;
		} catch (Exception e) {
			Dialogs.showError(20, strings[14]);
			Dialogs.logError(StringDecoder.decode(strings[14]) + strings[21] + e.getMessage());
		}

		return false;
	}

	/**
	 * Tests in a fixed order and stops at the first that applies: registered gives code 4, a
	 * missing file code 1, a mismatch code 2, expiry code 3 and a due renewal code 7. Only a file
	 * that passes every test returns true without a dialog. Otherwise the result is false when
	 * showDialog is false, because && short-circuits and no dialog appears, and it is the dialog's
	 * return value when showDialog is true.
	 */
	static boolean checkLicense(boolean registered, int skillTech, boolean showDialog) {
		int dialogCode = 0;

		if (registered) {
			dialogCode = 4;
			return showDialog && LicenseDialog.show(dialogCode);
		}

		if (!LicenseCheck.isPresent(getConfigFile())) {
			dialogCode = 1;
			return showDialog && LicenseDialog.show(dialogCode);
		}

		String xml;
		try {
			xml = LicenseCheck.read(getConfigFile());
		} catch (Exception e) {
			// A read failure is turned into an empty string, so matches decides the outcome
			// instead of an exception.
			xml = "";
		}

		if (!LicenseCheck.matches(xml, skillTech)) {
			dialogCode = 2;
			return showDialog && LicenseDialog.show(dialogCode);
		}

		if (LicenseCheck.isExpired(xml)) {
			dialogCode = 3;
			return showDialog && LicenseDialog.show(dialogCode);
		}

		if (LicenseCheck.needsRenewal(xml)) {
			dialogCode = 7;
			return showDialog && LicenseDialog.show(dialogCode);
		}

		return true;
	}

	public static int getPropertyFlag() {
		String value = System.getProperty(strings[90], "");
		// Gives 0 when the property is absent or empty and 1 otherwise. initLookAndFeel uses it to
		// choose between the locale setup and the 1.2 scale.
		return value.equals("") ? 0 : 1;
	}

	public static boolean isNativePlatform() {
		// The property value is lowercased before the prefix test. The property must exist, or
		// toLowerCase throws.
		String property = System.getProperty(strings[19]).toLowerCase();
		return property.startsWith(strings[99]);
	}

	public static boolean isSystemLookAndFeel() {
		if (!isNativePlatform()) { return false; }

		// Compares class names, so it is true only when the installed look and feel is exactly the
		// platform's system one.
		return UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
	}

	static String readLocaleSetting() {
		// A single read of at most 80 characters, so longer content is cut off. Any failure,
		// including a missing file, gives "".
		char[] contentChars = new char[80];
		int contentLength;

		try (FileReader reader = new FileReader(strings[7])) {
			contentLength = reader.read(contentChars);
		} catch (Exception e) {
			return "";
		}

		// an empty file yields -1
		if (contentLength < 0) {
			return "";
		}

		// trim removes a trailing newline or spaces so the compareTo checks in initLookAndFeel can
		// match exactly.
		return new String(contentChars, 0, contentLength).trim();
	}

	static void initLookAndFeel() {
		// Set before anything else, so it is in place even when the look-and-feel branch fails.
		System.setProperty(strings[29], strings[33]);

		if (getPropertyFlag() == 0) {
			// If setLookAndFeel throws, the locale lines are skipped and the error is only logged.
			try {
				UIManager.setLookAndFeel(SessionState.getLookAndFeel());

				final String currentLocaleCode = readLocaleSetting();

				if (currentLocaleCode.compareTo(strings[35]) == 0) {
					Locale.setDefault(AppLocales.groupOnePrimary);
				} else if (currentLocaleCode.compareTo(strings[30]) == 0) {
					Locale.setDefault(AppLocales.groupTwoPrimary);
				} else if (currentLocaleCode.compareTo(strings[32]) == 0) {
					Locale.setDefault(AppLocales.groupThree);
				} else {
					Locale.setDefault(Locale.getDefault());
				}
			} catch (Exception exception) {
				Dialogs.logError(exception.getMessage());
			}
		} else {
			setScale(1.2f);
		}

		supportedLocales.add(AppLocales.groupOneSecondary);
		supportedLocales.add(AppLocales.groupOnePrimary);
		supportedLocales.add(AppLocales.groupOneTertiary);
		supportedLocales.add(AppLocales.groupTwoPrimary);
		supportedLocales.add(AppLocales.groupTwoSecondary);
		supportedLocales.add(AppLocales.groupThree);

		if (isNativePlatform()) {
			System.setProperty(strings[31], strings[34]);
		}
	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}

	/**
	 * Must run after initLookAndFeel, since the candidate list depends on the default locale set
	 * there. The UIManager entry under strings[46] must exist, or getSize throws.
	 */
	static void applyFonts(SessionState sessionState) {
		Locale currentLocale = Locale.getDefault();
	    Font defaultFont = (Font)UIManager.get(strings[46]);
	        	
	    try {
	    	currentFont = new Font(strings[61], Font.PLAIN, defaultFont.getSize());
	    } catch (Exception exception) {
	    	currentFont = new Font(strings[40], Font.PLAIN, defaultFont.getSize());
	    }
	
	    // Obtains a graphics environment
	    GraphicsEnvironment guiEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    // Family names are requested in Locale.US so they compare against the candidate names
	    // consistently, whatever the default locale.
	    String[] fonts = guiEnv.getAvailableFontFamilyNames(Locale.US);
	    String[] fontCandidateList = {strings[61], strings[40]};
	    
	    if (currentLocale.equals(AppLocales.fontSetOnePrimary) || currentLocale.equals(AppLocales.fontSetOneSecondary)) {
	    	fontCandidateList = new String[] { strings[61], strings[39], strings[79], strings[64] };
		} else if (currentLocale.equals(AppLocales.fontSetTwoPrimary) || currentLocale.equals(AppLocales.fontSetTwoSecondary) || currentLocale.equals(AppLocales.fontSetTwoTertiary)) {
			fontCandidateList = new String[] { strings[61], strings[70], strings[71], strings[58] };
		} else if (currentLocale.equals(AppLocales.fontSetThreePrimary) || currentLocale.equals(AppLocales.fontSetThreeSecondary)) {
			fontCandidateList = new String[] { strings[61], strings[42], strings[77], strings[67] };
		} else if (currentLocale.equals(AppLocales.fontSetFourPrimary) || currentLocale.equals(AppLocales.fontSetFourSecondary)) {
			fontCandidateList = new String[] { strings[61], strings[69], strings[56], strings[75] };
		} 

	    // The first candidate present on the system wins. If none is present, the font created
	    // above stays in use.
	    for (String candidate : fontCandidateList) {
	        if (StringDecoder.indexOf(fonts, candidate) > -1) {
	            currentFont = new Font(candidate, Font.PLAIN, defaultFont.getSize());
	            break;
	        }
	    } 

	    // set the UI font.
	    UIManager.put(strings[68], currentFont);
	    UIManager.put(strings[87], currentFont);
	    UIManager.put(strings[49], currentFont);
	    // This overwrites the same key the default size was read from, so a later call reads the
	    // size of the font installed here.
	    UIManager.put(strings[46], currentFont);		
	    UIManager.put(strings[54], currentFont);
	    UIManager.put(strings[65], currentFont);
	    UIManager.put(strings[66], currentFont);
	    UIManager.put(strings[78], currentFont);
	    UIManager.put(strings[60], currentFont);
	    UIManager.put(strings[57], currentFont);
	    UIManager.put(strings[59], currentFont);
	    UIManager.put(strings[80], currentFont);
	    UIManager.put(strings[73], currentFont);
	    UIManager.put(strings[86], currentFont);
	    UIManager.put(strings[37], currentFont);
	    UIManager.put(strings[83], currentFont);
	    UIManager.put(strings[63], currentFont);
	    UIManager.put(strings[51], currentFont);
		UIManager.put(strings[44], currentFont);
		UIManager.put(strings[45], currentFont);
		UIManager.put(strings[43], currentFont);
		UIManager.put(strings[89], currentFont);
		UIManager.put(strings[72], currentFont);
		UIManager.put(strings[38], currentFont);
		UIManager.put(strings[48], currentFont);
		UIManager.put(strings[52], currentFont);
	    UIManager.put(strings[41], currentFont);
		UIManager.put(strings[55], currentFont);
		UIManager.put(strings[62], currentFont);
		UIManager.put(strings[76], currentFont);
		UIManager.put(strings[50], currentFont);
		UIManager.put(strings[74], currentFont);
		UIManager.put(strings[81], currentFont);
		UIManager.put(strings[88], currentFont);
		UIManager.put(strings[82], currentFont);		
		UIManager.put(strings[84], currentFont);
		UIManager.put(strings[53], currentFont);
		UIManager.put(strings[85], currentFont);
	    UIManager.put(strings[47], currentFont);		

	    // Both the session and SettingsStore receive the font actually chosen, which may differ
	    // from the first candidate.
	    sessionState.setFont(currentFont);
	    SettingsStore.setFontName(UiHelper.currentFont.getName());
	}

	public static Font getFont() {
		return currentFont;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(boolean verbose) {
		UiHelper.verbose = verbose;
		// Message code 10 reports the new state using one of two table entries.
		Dialogs.showMessage(10, verbose ? strings[24] : strings[25]);
	}
	
	public static boolean confirm(String message, String title) {
        // Only the Yes button gives true. Closing the dialog returns CLOSED_OPTION and counts as
        // No.
        return (JOptionPane.showOptionDialog(SessionState.mainWindow, message, title, JOptionPane.YES_NO_OPTION, 
        		JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION);
	}

	public static Image getIcon() {
		return new ImageIcon(getDataDir() + strings[36]).getImage();
	}

	/**
	 * Has 100 entries, indexes 0 to 99, built during class initialization. Static fields
	 * initialize in textual order, so these come after basePath, but before any method that reads
	 * them can be called from outside.
	 */
	private static final String[] strings = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))	};
	
	// single-character strings get an extra mask on their only character
	private static char[] prepare(String in) {
    	// Always returns a new array, which decode then changes in place. For a single character
    	// the net mask is 0x7a XOR 0x50, which is 0x2a.
    	char[] chars = in.toCharArray(); if (chars.length == 1) chars[0] ^= 0x7a; return chars;
	}
	
	/**
	 * Masks each character by its position modulo 5, so position 7 uses mask 0x03. XOR is its own
	 * inverse, so applying the same masks again restores the input.
	 */
	private static String decode(char[] src) {
		for(int i=0;i<src.length;i++) {
			switch((i%5)){ 
			case 0: src[i]=(char)(src[i] ^ 0x50); break;
			case 1: src[i]=(char)(src[i] ^ 0x17); break;
			case 2: src[i]=(char)(src[i] ^ 0x03); break;
			case 3: src[i]=(char)(src[i] ^ 0x7F); break;
			default: src[i]=(char)(src[i] ^ 0x7A); break;
			}
		}
		// intern makes equal results share one String instance.
		return new String(src).intern(); 
	}
}
