package com.brabeza.config;

import java.util.Calendar;
import java.util.GregorianCalendar;

// calendar arithmetic for the date filters
public class CalendarUtil {

	// moves the calendar to the start of its day, or with toMonthStart to the start of its month
	public static void adjust(GregorianCalendar calendar, boolean toMonthStart) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (toMonthStart)
			calendar.set(Calendar.DAY_OF_MONTH, 1);
	}

	// the quarter, 1 to 4, of a month numbered from 0
	public static int quarterOf(int month) {
		return month / 3 + 1;
	}
}
