/*
 * Tests date, level and resource criteria made by Criterion's factories or parsed from settings
 * text. A list of criteria matches a moment only when each criterion in it does. Boundary tests
 * probe one millisecond on either side of each end. All times are built in the default time zone
 * in May 2024, so day boundaries fall at local midnight.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CriterionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The millisecond time of the given May 2024 day and hour in the default zone.
	 */
	private static long at(int day, int hour) {
		return new GregorianCalendar(2024, Calendar.MAY, day, hour, 0).getTimeInMillis();
	}

	/**
	 * The list acts as an AND: the first failing criterion decides, and an empty list matches any
	 * time.
	 */
	private static boolean matches(LinkedList<Criterion> criteria, long time) {
		for (Criterion criterion : criteria) {
			if (!criterion.matches(new Date(time)))
				return false;
		}
		return true;
	}

	/**
	 * inclusive decides both ends together, while a point one millisecond inside must match and
	 * one outside must not, e.g. a+1 passes and a-1 fails.
	 */
	private static void assertEnds(LinkedList<Criterion> criteria, long a, long b, boolean inclusive) {
		assertEquals(inclusive, matches(criteria, a));
		assertEquals(inclusive, matches(criteria, b));
		assertTrue(matches(criteria, a + 1));
		assertTrue(matches(criteria, b - 1));
		assertFalse(matches(criteria, a - 1));
		assertFalse(matches(criteria, b + 1));
	}

	@Test
	public void rangeAndItsTwinsIncludeOrExcludeBothEnds() {
		long a = at(10, 0);
		long b = at(20, 0);
		// rangeOf with 2 is expected to act like the inclusive range and with 3 like the exclusive
		// one.
		assertEnds(Criterion.range(new Date(a), new Date(b), true), a, b, true);
		assertEnds(Criterion.range(new Date(a), new Date(b), false), a, b, false);
		assertEnds(Criterion.rangeOf(2, new Date(a), new Date(b)), a, b, true);
		assertEnds(Criterion.rangeOf(3, new Date(a), new Date(b)), a, b, false);
	}

	@Test
	public void rangeOpenIncludesStartAndExcludesEnd() {
		long a = at(10, 0);
		long b = at(20, 0);
		// Half open: the start matches and the end does not.
		LinkedList<Criterion> criteria = Criterion.rangeOpen(new Date(a), new Date(b));
		assertTrue(matches(criteria, a));
		assertTrue(matches(criteria, b - 1));
		assertFalse(matches(criteria, b));
		assertFalse(matches(criteria, a - 1));
	}

	@Test
	public void customPeriodAndOnDateSpanWholeDays() {
		// Times inside the days widen to whole days: 15:00 on the 10th to 09:00 on the 12th
		// matches from midnight of the 10th until just before midnight starting the 13th.
		LinkedList<Criterion> period = Criterion.customPeriod(new Date(at(10, 15)), new Date(at(12, 9)));
		assertTrue(matches(period, at(10, 0)));
		assertTrue(matches(period, at(13, 0) - 1));
		assertFalse(matches(period, at(10, 0) - 1));
		assertFalse(matches(period, at(13, 0)));

		// A noon time covers its whole calendar day.
		LinkedList<Criterion> day = Criterion.onDate(new Date(at(17, 12)));
		assertTrue(matches(day, at(17, 0)));
		assertTrue(matches(day, at(18, 0) - 1));
		assertFalse(matches(day, at(18, 0)));
	}

	@Test
	public void lastSevenDaysIncludeTodayAndSixDaysBefore() {
		// Local midnight six days back is the expected first moment, so today and the six days
		// before make seven.
		GregorianCalendar start = new GregorianCalendar();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		start.add(Calendar.DAY_OF_YEAR, -6);
		LinkedList<Criterion> criteria = Criterion.relative2();
		assertTrue(matches(criteria, System.currentTimeMillis()));
		assertTrue(matches(criteria, start.getTimeInMillis()));
		assertFalse(matches(criteria, start.getTimeInMillis() - 1));
	}

	@Test
	public void serializedCriteriaParseBackAndOtherLinesAreSkipped() {
		long a = at(10, 0);
		long b = at(20, 0);
		LinkedList<Criterion> original = Criterion.range(new Date(a), new Date(b), false);
		original.addAll(Criterion.rangeOpen(new Date(a), new Date(b)));

		// Round trip through a settings store's serialize and parse; each parsed criterion is
		// compared with its original point by point at both ends rather than by equality.
		LinkedList<Criterion> parsed = Criterion.parse(new SettingsStore().serialize(original));
		assertEquals(2, parsed.size());
		long[] times = { a - 1, a, b - 1, b };
		for (int i = 0; i < 2; i++) {
			for (long time : times) {
				Date date = new Date(time);
				assertEquals(original.get(i).matches(date), parsed.get(i).matches(date));
			}
		}

		// Text that is not a serialized criterion, a plain label or a tab-separated line the
		// parser rejects, gives an empty list.
		assertTrue(Criterion.parse("Last 7 days").isEmpty());
		assertTrue(Criterion.parse("2\tNEAR\t\t\ttrue").isEmpty());
	}

	@Test
	public void resourceEntriesMatchKnownNamesOnly() throws Exception {
		File file = folder.newFile("settings.properties");
		// resources lists Alpha and Beta, and extraResources lists Gamma.
		Files.write(file.toPath(), "resources=Alpha, Beta\nextraResources=Gamma\n".getBytes("UTF-8"));
		SettingsStore settings = SettingsStore.load(file.getPath());

		// The boolean picks the list searched: false looks in resources and true in
		// extraResources.
		LinkedList<Criterion> beta = Criterion.parse("Beta", false, settings);
		assertEquals(1, beta.size());
		assertTrue(beta.get(0).matches("Beta"));
		assertFalse(beta.get(0).matches("Alpha"));

		LinkedList<Criterion> gamma = Criterion.parse("Gamma", true, settings);
		assertEquals(1, gamma.size());
		assertTrue(gamma.get(0).matches("Gamma"));

		// An unknown name, or a name looked up in the other list, gives no criterion.
		assertTrue(Criterion.parse("Delta", false, settings).isEmpty());
		assertTrue(Criterion.parse("Gamma", false, settings).isEmpty());
		assertTrue(Criterion.parse("Alpha", true, settings).isEmpty());
	}
}
