/*
 * Loads the session's settings from a properties file whose list values are comma-separated, and
 * hands them out through accessors. Only load fills an instance; a new SettingsStore holds empty
 * lists and a false flag. serialize turns criteria into text one a line, which Criterion.parse
 * turns back into criteria. The date format and first day of week are not stored but read from the
 * default locale on each call.
 */
package com.brabeza;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

// the session's settings: resources, extra resources, excluded ids and the restriction, read from a properties file
public class SettingsStore {
	private static String fontName = "";

	private LinkedList<Resource> resources = new LinkedList<Resource>();
	private Set<String> extraResources = new TreeSet<String>();
	private ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	private boolean enabled = false;

	// a missing file gives empty settings
	public static SettingsStore load(String path) {
		SettingsStore settings = new SettingsStore();
		Properties properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read error partway through also lands here, so any properties already read are
			// dropped and the settings stay empty.
			return settings;
		}

		for (String name : items(properties, "resources"))
			settings.resources.add(new Resource(name));
		settings.extraResources.addAll(items(properties, "extraResources"));
		// An id that is not a whole number throws NumberFormatException out of load, since only
		// IOException is caught above.
		for (String id : items(properties, "excludedIds"))
			settings.excludedIds.add(Integer.valueOf(id));
		// A missing key gives null, which parseBoolean reads as false; only "true" in any letter
		// case enables.
		settings.enabled = Boolean.parseBoolean(properties.getProperty("enabled"));
		return settings;
	}

	/**
	 * Splits a key's value on commas, trims each piece and drops blank ones; a missing key yields
	 * an empty list, e.g. "a, ,b" gives [a, b].
	 */
	private static ArrayList<String> items(Properties properties, String key) {
		ArrayList<String> items = new ArrayList<String>();
		for (String item : properties.getProperty(key, "").split(",")) {
			if (item.trim().length() > 0)
				items.add(item.trim());
		}
		return items;
	}

	public ArrayList<Integer> getExcludedIds() {
		// A copy, so callers can't change the stored ids.
		return new ArrayList<Integer>(excludedIds);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public static void setFontName(String name) {
		fontName = name;
	}

	// one criterion a line, as Criterion.parse reads them back
	public String serialize(LinkedList<Criterion> criteria) {
		StringBuffer buffer = new StringBuffer();
		for (Criterion criterion : criteria) {
			// The newline goes between entries only, so an empty list gives "" and no line ends
			// with a newline.
			if (buffer.length() > 0)
				buffer.append('\n');
			buffer.append(criterion);
		}
		return buffer.toString();
	}

	public int firstDayOfWeek() {
		return Calendar.getInstance().getFirstDayOfWeek();
	}

	public LinkedList<Resource> resources() {
		// The live list: a caller that changes it changes the settings.
		return resources;
	}

	public Set<String> extraResources() {
		return extraResources;
	}

	public DateFormatType getDateFormat() {
		return DateFormatType.localFormat();
	}
}
