/*
 * Checks that DateFormatType takes its month position, separator and local format from the default
 * locale. Each test sets the default locale, and the general and format locales saved beforehand
 * are restored after every test so later tests keep theirs.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import com.brabeza.DateFormatType.MonthPosition;

public class DateFormatTypeTest {
	/**
	 * Both categories are captured because setDefault(Locale) also changes the format category.
	 */
	private final Locale saved = Locale.getDefault();
	private final Locale savedFormat = Locale.getDefault(Locale.Category.FORMAT);

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
		Locale.setDefault(Locale.Category.FORMAT, savedFormat);
	}

	@Test
	public void usPatternPutsMonthFirst() {
		Locale.setDefault(Locale.US);
		assertEquals(MonthPosition.MONTH_FIRST, DateFormatType.DD_MM_YY.getFormatFirst());
		assertEquals("/", DateFormatType.DD_MM_YY.getDateSeparator());
		assertEquals(DateFormatType.DD_MM_YY, DateFormatType.localFormat());
	}

	@Test
	public void germanPatternPutsMonthSecond() {
		Locale.setDefault(Locale.GERMANY);
		assertEquals(MonthPosition.MONTH_SECOND, DateFormatType.DD_MM_YY.getFormatFirst());
		assertEquals(".", DateFormatType.DD_MM_YY.getDateSeparator());
	}

	@Test
	public void yearFirstPatternIsYearMonthDay() {
		Locale.setDefault(Locale.JAPAN);
		assertEquals(DateFormatType.YYYY_MM_DD, DateFormatType.localFormat());
	}
}
