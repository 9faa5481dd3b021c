package com.brabeza;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

// the date formats the options offer, numbered 0 to 19 in this order
public enum DateFormatType {
	DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
	EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
	DD_MM_YYYY, YYYY_MM_DD;

	// where the month stands in the local date order
	public enum MonthPosition {
		MONTH_FIRST, MONTH_SECOND, MONTH_THIRD
	}

	public int getValue() {
		return ordinal();
	}

	public MonthPosition getFormatFirst() {
		String pattern = localPattern();
		int month = pattern.indexOf('M');
		int day = pattern.indexOf('d');
		int year = pattern.indexOf('y');

		if (month < day && month < year)
			return MonthPosition.MONTH_FIRST;
		if (month > day && month > year)
			return MonthPosition.MONTH_THIRD;
		return MonthPosition.MONTH_SECOND;
	}

	public String getDateSeparator() {
		String pattern = localPattern();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (!Character.isLetter(c))
				return String.valueOf(c);
		}
		return "";
	}

	// the type of the local short date pattern: year first, a two-digit year, or a full year
	public static DateFormatType localFormat() {
		String pattern = localPattern();
		if (pattern.startsWith("y"))
			return YYYY_MM_DD;
		if (pattern.indexOf("yy") >= 0 && pattern.indexOf("yyy") < 0)
			return DD_MM_YY;
		return DD_MM_YYYY;
	}

	private static String localPattern() {
		return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
	}
}
