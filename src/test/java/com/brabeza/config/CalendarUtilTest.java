/*
 * Checks CalendarUtil rounding a calendar down to the start of its day or month, and mapping
 * zero-based months to quarters.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarUtilTest {

	@Test
	public void adjustMovesToStartOfDayOrMonth() {
		GregorianCalendar day = new GregorianCalendar(2024, Calendar.MAY, 17, 13, 45, 30);
		day.set(Calendar.MILLISECOND, 123);
		// false clears the time of day down to the millisecond; true also moves to the first of
		// the month.
		CalendarUtil.adjust(day, false);
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 17).getTime(), day.getTime());

		GregorianCalendar month = new GregorianCalendar(2024, Calendar.MAY, 17, 13, 45, 30);
		month.set(Calendar.MILLISECOND, 123);
		CalendarUtil.adjust(month, true);
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 1).getTime(), month.getTime());
	}

	@Test
	public void quarterOfMonthsAtQuarterBoundaries() {
		// Months count from 0, so January is 0 and December, 11, lies in quarter 4.
		assertEquals(1, CalendarUtil.quarterOf(0));
		assertEquals(1, CalendarUtil.quarterOf(2));
		assertEquals(2, CalendarUtil.quarterOf(3));
		assertEquals(4, CalendarUtil.quarterOf(11));
	}
}
