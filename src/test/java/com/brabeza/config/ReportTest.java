/*
 * Checks Report over a context holding two transactions traded a day apart. It covers filtering
 * with a date criterion, counting price levels, exporting rows as tab-separated text, and a failed
 * export surfacing as ConfigException.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.ConfigException;
import com.brabeza.Criterion;
import com.brabeza.Price;
import com.brabeza.PriceUnit;
import com.brabeza.SettingsStore;
import com.brabeza.TradeContext;

public class ReportTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TradeContext context = new TradeContext("book");
	/**
	 * Noon keeps the date clear of day boundaries.
	 */
	private final Date day1 = new GregorianCalendar(2024, Calendar.MAY, 10, 12, 0).getTime();
	private Report report;

	/**
	 * The first transaction has equal price and end price plus a note. The second, a day later,
	 * has a price and an option price.
	 */
	@Before
	public void fillContext() {
		Transaction first = new Transaction();
		first.setTradeDate(day1);
		first.setPrice(new Price(10, PriceUnit.FIRST, context));
		first.setEndPrice(new Price(10, PriceUnit.FIRST, context));
		first.setNote("a");
		context.add(first);

		Transaction second = new Transaction();
		second.setTradeDate(new GregorianCalendar(2024, Calendar.MAY, 11, 12, 0).getTime());
		second.setPrice(new Price(10, PriceUnit.FIRST, context));
		second.setOptionPrice(new Price(20, PriceUnit.FIRST, context));
		context.add(second);

		report = new Report(context);
	}

	private void filterOnDay1() {
		// The filter takes one serialized value per CriteriaField, indexed by ordinal. Only the
		// DATE slot gets a real criterion.
		ArrayList<String> values = new ArrayList<String>(Arrays.asList("x", "x", "x", "x", "x"));
		values.set(CriteriaField.DATE.ordinal(), new SettingsStore().serialize(Criterion.onDate(day1)));
		report.rebuild(new Filter("day one", values));
	}

	@Test
	public void rebuildKeepsTransactionsOfFilteredDay() {
		filterOnDay1();
		assertEquals(1, report.getRowCount());
		assertEquals(day1, report.getValueAt(0, 0));
	}

	@Test
	public void levelCountCountsDistinctPrices() {
		// 10 FIRST appears three times and 20 FIRST once, which gives two distinct levels.
		assertEquals(2, report.levelCount());
	}

	@Test
	public void exportWritesRowsAsTabSeparatedLines() throws Exception {
		filterOnDay1();
		File file = folder.newFile("report.txt");
		report.export(file.getPath());
		// The single remaining row becomes one line of eight tab-separated fields. They hold the
		// date's toString, three empty fields, 10.0 FIRST, an empty field, 10.0 FIRST and the note
		// a.
		assertEquals(Arrays.asList(day1 + "\t\t\t\t10.0 FIRST\t\t10.0 FIRST\ta"), Files.readAllLines(file.toPath()));
	}

	@Test(expected = ConfigException.class)
	public void exportIntoMissingFolderFails() throws Exception {
		// The folder named missing is never created, so the write fails instead of creating
		// directories.
		report.export(new File(folder.getRoot(), "missing/report.txt").getPath());
	}
}
