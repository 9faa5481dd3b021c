package com.brabeza.config;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

// Stands where the program's hidden texts would be looked up: this source has none, so a key is handed back unchanged.
public class StringDecoder {
	public static final String separator = File.separator;

	// the date separators the options offer
	public static final Vector<String> separators = new Vector<String>(Arrays.asList("/", ".", "-", " "));

	public static int flag;

	public static String decode(String key) {
		return key;
	}

	public static int indexOf(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value))
				return i;
		}
		return -1;
	}
}
