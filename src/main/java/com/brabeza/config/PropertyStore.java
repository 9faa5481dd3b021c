/*
 * Keeps a lazily loaded, process-wide java.util.Properties table for a fixed set of allowed keys,
 * backed by a file in a per-user settings directory. Callers use get and set. get loads the file
 * on first use and fills any missing key from defaultValue, while set changes the value, rewrites
 * the whole file and then informs change listeners. Listeners sit in a global Vector or in per-key
 * Vectors in keyListeners, and notifyListeners consults both. Key names, file names and default
 * values all come from the strings table, built once by passing literals through decodeChars and
 * decodeString, and the static flag changes how listener lookup and notification behave.
 */
package com.brabeza.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PropertyStore {

	/**
	 * Stays null until the first read or write; readValue creates and loads it, and writeValue
	 * relies on that by calling readValue first.
	 */
	private static Properties properties = null;
	/**
	 * Limits the I/O warning from set to once per run; save does not consult it and warns on every
	 * failure.
	 */
	private static boolean ioErrorReported = false;

	/**
	 * folderName and fileSuffix are combined by resolveFilePath into both the main file name and
	 * the fallback file name.
	 */
	private static String folderName = decodeString(decodeChars(""));
	private static String fileSuffix = decodeString(decodeChars(""));
	/**
	 * Separator that settingsDirectory and resolveFilePath place between path parts.
	 */
	public static final String fileSeparator = System.getProperty(decodeString(decodeChars("")));

	/**
	 * Every other member indexes this table by position, so reordering or inserting entries
	 * changes which keys, defaults and messages are used. Static fields initialize in textual
	 * order, so this table exists before defaultKeys reads from it.
	 */
	private static final String[] strings = new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	/**
	 * Listeners called for every change, whatever the key.
	 */
	private static final Vector<ChangeListener> globalListeners = new Vector<ChangeListener>();

	/**
	 * Four entries that isKnownKey also accepts.
	 */
	public static final String[] defaultKeys = { strings[70], strings[81], strings[73], strings[84] };
	public static final String defaultHost = StringDecoder.decode(decodeString(decodeChars("")));
	public static final String defaultPort = StringDecoder.decode(decodeString(decodeChars("")));
	public static final String defaultPath = StringDecoder.decode(decodeString(decodeChars("")));
	/**
	 * The text "0", returned as the default for strings[64].
	 */
	public static final String zeroValue = Integer.toString(0);
	/**
	 * Maps a key to the listeners registered for that key only; addListener creates entries and
	 * nothing here removes them.
	 */
	private static final Map<String, Vector<ChangeListener>> keyListeners = new HashMap<String, Vector<ChangeListener>>();
	
	/**
	 * When zero, a null key addresses globalListeners and every listener in a list is called. When
	 * nonzero, lookup for a null key falls through to keyListeners, and notifyListeners stops
	 * after the first listener in each list.
	 */
	public static int flag;

	/**
	 * A null key registers a global listener when flag is zero; adding the same listener twice
	 * makes it run twice per change.
	 */
	public static void addListener(String key, ChangeListener listener) {
		Vector<ChangeListener> list = listenersFor(key, true);
		list.add(listener);
	}

	/**
	 * With create false, a key nobody registered for yields null rather than a new empty entry, so
	 * notification does not grow keyListeners.
	 */
	private static Vector<ChangeListener> listenersFor(String key, boolean create) {
		Vector<ChangeListener> vector;
		if (key == null) {
			vector = globalListeners;
			if(flag == 0)
				return vector;
		}
		vector = keyListeners.get(key);
		if (vector == null && create) {
			vector = new Vector<ChangeListener>();
			keyListeners.put(key, vector);
		}
		return vector;
	}

	/**
	 * Global listeners run before per-key ones, each receiving the new value before the old one.
	 * flag is read once into c, so a change to it during the loops does not affect this call.
	 */
	private static void notifyListeners(String key, String newValue, String oldValue) {
		int c = flag;
		for (ChangeListener l : globalListeners) {
			l.valueChanged(key, newValue, oldValue);
			if(c != 0)
				break;
		}
		Vector<ChangeListener> list = listenersFor(key, false);
		if (list == null)
			return;
		Iterator<ChangeListener> e = list.iterator();
		while (e.hasNext()) {
			ChangeListener l = e.next();
			l.valueChanged(key, newValue, oldValue);
			if(c != 0)
				break;
		}
	}

	/**
	 * Never throws: an unknown key or any other failure shows an error dialog naming the key and
	 * returns an empty string, so callers cannot tell a failure from an empty setting.
	 */
	public static String get(String key) {
		try {
			return readValue(key);
		} catch (Exception e) {
			Dialogs.showError(StringDecoder.decode(strings[1]) + strings[2] + key);
			return "";
		}
	}

	/**
	 * File write errors give one warning per run, other errors give an error dialog naming the
	 * key. If store throws, the table already holds the new value but listeners are not notified.
	 */
	public static void set(String key, String value) {
		try {
			writeValue(key, value);
		} catch (IOException e) {
			if (!ioErrorReported) {
				Dialogs.showWarning(StringDecoder.decode(strings[0]));
				ioErrorReported = true;
			}
		} catch (Exception e) {
			Dialogs.showError(StringDecoder.decode(strings[1]) + strings[2] + key);
		}
	}

	/**
	 * The unknown-key check comes first, so an unknown key never triggers the load. The file is
	 * loaded on the first read of any known key; a missing or unreadable file is ignored, leaving
	 * an empty table that defaults fill key by key.
	 */
	private static String readValue(String key) throws Exception {
		if (!isKnownKey(key)) {
			StringBuffer buffer = new StringBuffer(StringDecoder.decode(strings[6]));
			buffer.append(key);
			throw new Exception(buffer.toString());
		}
		if (properties == null) {
			properties = new Properties();
			try {
				load();
			} catch (IOException e) {
				// do nothing, we'll use default values
			}
		}
		// The default goes into the table itself, so the next store writes it to the file.
		if (!properties.containsKey(key))
			initDefault(key);
		return properties.getProperty(key);
	}

	/**
	 * readValue is called only to create and load the table, so the old value reflects the file
	 * contents rather than an empty table.
	 */
	private static void writeValue(String key, String value) throws Exception {
		if (!isKnownKey(key))
			throw new Exception(StringDecoder.decode(strings[6]));
		if (properties == null)
			readValue(key);

		// Null when the key was neither in the file nor read before.
		String oldValue = properties.getProperty(key);

		properties.setProperty(key, value);
		// Writes the whole table, including defaults filled in by earlier reads.
		store();

		notifyListeners(key, value, oldValue);
	}

	/**
	 * Accepts exactly the listed entries; key must be non-null because equals is called on it.
	 */
	private static boolean isKnownKey(String key) {
		return key.equals(PropertyStore.strings[77]) || key.equals(PropertyStore.strings[82])
				|| key.equals(PropertyStore.strings[83]) || key.equals(PropertyStore.strings[64])
				|| key.equals(PropertyStore.strings[57]) || key.equals(PropertyStore.strings[48])
				|| key.equals(PropertyStore.strings[66]) || key.equals(PropertyStore.strings[80])
				|| key.equals(PropertyStore.strings[75]) || key.equals(PropertyStore.strings[79])
				|| key.equals(PropertyStore.strings[78]) || key.equals(PropertyStore.strings[72])
				|| key.equals(PropertyStore.strings[45]) || key.equals(PropertyStore.strings[63])
				|| key.equals(PropertyStore.strings[60]) || key.equals(PropertyStore.strings[52])
				|| key.equals(PropertyStore.strings[65]) || key.equals(PropertyStore.strings[15])
				|| key.equals(PropertyStore.strings[58]) || key.equals(PropertyStore.strings[51])
				|| key.equals(PropertyStore.strings[13]) || key.equals(PropertyStore.strings[26])
				|| key.equals(PropertyStore.strings[70]) || key.equals(PropertyStore.strings[81])
				|| key.equals(PropertyStore.strings[73]) || key.equals(PropertyStore.strings[84])
				|| key.equals(PropertyStore.strings[53]) || key.equals(PropertyStore.strings[36])
				|| key.equals(PropertyStore.strings[39]) || key.equals(PropertyStore.strings[23])
				|| key.equals(PropertyStore.strings[69]) || key.equals(PropertyStore.strings[21])
				|| key.equals(PropertyStore.strings[29]) || key.equals(PropertyStore.strings[25])
				|| key.equals(PropertyStore.strings[47]) || key.equals(PropertyStore.strings[56])
				|| key.equals(PropertyStore.strings[59]) || key.equals(PropertyStore.strings[17])
				|| key.equals(PropertyStore.strings[20]) || key.equals(PropertyStore.strings[44])
				|| key.equals(PropertyStore.strings[24]) || key.equals(PropertyStore.strings[35])
				|| key.equals(PropertyStore.strings[61]) || key.equals(PropertyStore.strings[49])
				|| key.equals(PropertyStore.strings[41]) || key.equals(PropertyStore.strings[34])
				|| key.equals(PropertyStore.strings[28]) || key.equals(PropertyStore.strings[71])
				|| key.equals(PropertyStore.strings[55]) || key.equals(PropertyStore.strings[74])
				|| key.equals(PropertyStore.strings[76]) || key.equals(PropertyStore.strings[32])
				|| key.equals(PropertyStore.strings[62]) || key.equals(PropertyStore.strings[19])
				|| key.equals(PropertyStore.strings[27]);
	}

	/**
	 * Any key without its own branch falls to the final empty string. Example: strings[64] yields
	 * "0" through zeroValue, and strings[48] yields DateFormatter.formatDefault applied to
	 * strings[68], the same entry strings[66] returns unformatted.
	 */
	public static String defaultValue(String key) {
		if (key.equals(strings[57]) || key.equals(strings[45]))
			return "";
		if (key.equals(strings[28]))
			return strings[14];
		if (key.equals(strings[32]))
			return "";
		if (key.equals(strings[64]))
			return zeroValue;
		if (key.equals(strings[66]))
			return strings[68];
		if (key.equals(strings[48]))
			return DateFormatter.formatDefault(strings[68]);
		if (key.equals(strings[63]) || key.equals(strings[58]) || key.equals(strings[62]) || key.equals(strings[19]))
			return "";
		if (key.equals(strings[60]))
			return strings[31];
		if (key.equals(strings[15]))
			return defaultPort;
		if (key.equals(strings[13]))
			return defaultPath;
		if (key.equals(strings[52]))
			return "";
		if (key.equals(strings[65]))
			return "";
		if (key.equals(strings[26]))
			return defaultHost;
		if (key.equals(strings[25]))
			return strings[67];
		if (key.equals(strings[47]))
			return strings[18];
		if (key.equals(strings[56]))
			return strings[67];
		if (key.equals(strings[59]))
			return strings[18];
		if (key.equals(strings[17]))
			return strings[67];
		if (key.equals(strings[20]))
			return strings[18];
		if (key.equals(strings[53]))
			return strings[37];
		if (key.equals(strings[36]))
			return strings[22];
		if (key.equals(strings[39]))
			return strings[38];
		if (key.equals(strings[23]))
			return strings[38];
		if (key.equals(strings[69]))
			return strings[46];
		if (key.equals(strings[21]))
			return strings[42];
		if (key.equals(strings[29]))
			return "";
		if (key.equals(strings[44]))
			return strings[30];
		if (key.equals(strings[24]))
			return strings[12];
		if (key.equals(strings[35]))
			return strings[16];
		if (key.equals(strings[61]))
			return strings[50];
		if (key.equals(strings[49]))
			return strings[33];
		if (key.equals(strings[41]))
			return strings[43];
		if (key.equals(strings[51]))
			return "";
		if (key.equals(strings[34]))
			return "";
		if (key.equals(strings[55]))
			return strings[40];
		if (key.equals(strings[27]))
			return strings[54];
		return "";
	}

	/**
	 * Package-private and requires properties to be non-null, so it may only run after readValue
	 * has created the table.
	 */
	static void initDefault(String key) {
		properties.setProperty(key, defaultValue(key));
	}

	/**
	 * If the resolved file is missing and a file named by strings[11] exists, that file is renamed
	 * onto the resolved path before loading, and the rename result is ignored. A path that still
	 * does not exist makes FileInputStream throw FileNotFoundException, an IOException that
	 * readValue ignores.
	 */
	private static void load() throws IOException {
		String path = resolveFilePath(true);
		File file = new File(path);
		if (!file.exists()) {
			file = new File(strings[11]);
			if (file.exists()) {
				file.renameTo(new File(path));
			}
		}

		try (FileInputStream in = new FileInputStream(path)) {
			properties.load(in);
		}
	}

	/**
	 * Resolves the path without the existence check, so it targets the main file and creates it if
	 * absent.
	 */
	private static void store() throws IOException {
		String path = resolveFilePath(false);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(path);
		} catch (SecurityException e) {
			Dialogs.showMessage(20, strings[7] + e.getMessage());
		}
		try {
			properties.store(os, "");
		} catch (IOException e) {
			Dialogs.showMessage(20, strings[8] + e.getMessage());
			// Rethrown after the dialog so set and save can show their own warning as well.
			throw e;
		} finally {
			if (os != null)
				os.close();
		}
	}

	/**
	 * Writes the current table on demand; unlike set, it warns on every I/O failure.
	 */
	public static void save() {
		try {
			store();
		} catch (IOException e) {
			Dialogs.showWarning(StringDecoder.decode(strings[0]));
		}
	}

	/**
	 * Builds the path from system property strings[9] and subfolder strings[10], ending in a
	 * separator. mkdir creates only the last level, and if that fails the empty result tells
	 * resolveFilePath to use its fallback directory.
	 */
	public static String settingsDirectory() {
		String nuiPath = System.getProperty(strings[9]) + fileSeparator + strings[10] + fileSeparator;
		File nuiFolder = new File(nuiPath);
		if (!nuiFolder.exists()) {
			if (nuiFolder.mkdir()) {
				return nuiPath;
			} else {
				return "";
			}
		} else {
			return nuiPath;
		}
	}

	/**
	 * Removes only the plain space character; tabs and other whitespace remain. Example: "a b c"
	 * becomes "abc".
	 */
	private static String stripSpaces(String source) {
		StringBuffer buffer = new StringBuffer();
		int size = source.length();
		for (int i = 0; i < size; ++i) {
			char c = source.charAt(i);
			if (c != ' ')
				buffer.append(c);
		}
		return buffer.toString();
	}

	/**
	 * The file name is system property strings[5] with spaces removed, plus fileSuffix. It sits in
	 * settingsDirectory or, when that is empty, in strings[4] plus a separator; strings[3] is kept
	 * only if getProperty throws. With checkExists true and the main file missing, a second file
	 * (strings[4], separator, folderName, fileSuffix) is checked; if it is missing too the result
	 * is empty, otherwise the main path is still returned.
	 */
	private static String resolveFilePath(boolean checkExists) {
		String fileName = strings[3];
		try {
			fileName = System.getProperty(strings[5]);
		} catch (Exception e) {
		}

		String nuiPath = settingsDirectory();
		String userPath = strings[4] + fileSeparator;

		StringBuffer result = new StringBuffer();
		result.append(stripSpaces(fileName));
		result.append(fileSuffix);

		// The directory is prepended after the name is built, choosing the fallback when
		// settingsDirectory returned empty.
		result.insert(0, nuiPath.equals("") ? userPath : nuiPath);

		String path = result.toString();
		File checkFile = new File(path);

		if (checkExists && !checkFile.exists()) {
			StringBuffer convert = new StringBuffer(userPath);
			convert.append(folderName);
			convert.append(fileSuffix);
			checkFile = new File(convert.toString());
			if (!checkFile.exists())
				return "";
		}

		return path;
	}

	/**
	 * Only a one-character input is changed, XORed with 0x53; any other length is returned
	 * unchanged. decodeString then XORs that single character again with 0x2f, because it is at
	 * index 0.
	 */
	private static char[] decodeChars(String instr) {
		char c[] = instr.toCharArray();
		if (c.length == 1) {
			char ch = c[0];
			ch = (char) (((int) ch) ^ 0x53);
			c[0] = ch;
		}
		return c;
	}

	// XORs each character with a key that repeats every five positions
	private static String decodeString(char[] c) {
		// The key is chosen by i % 5. Example: index 7 gives 2, so 0x6a is used, and indexes 4 and
		// 9 use 0x53. The array is changed in place.
		for (int i = 0; i < c.length; i++) {
			int j = i % 5;
			char ch = c[i];
			if (j == 0) {
				ch = (char) (((int) ch) ^ 0x2f);
			} else if (j == 1) {
				ch = (char) (((int) ch) ^ 0x71);
			} else if (j == 2) {
				ch = (char) (((int) ch) ^ 0x6a);
			} else if (j == 3) {
				ch = (char) (((int) ch) ^ 0x7);
			} else {
				ch = (char) (((int) ch) ^ 0x53);
			}
			c[i] = ch;
		}
		// intern makes equal results share one instance, though isKnownKey and defaultValue still
		// compare with equals.
		return new String(c).intern();
	}
}
