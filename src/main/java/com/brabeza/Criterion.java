package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Objects;

import com.brabeza.config.CalendarUtil;
import com.brabeza.config.CriteriaField;

// one condition of a filter: a field, an operator, up to two values and whether the bounds are included
public class Criterion {
	private static final int DATE = CriteriaField.DATE.ordinal();
	private static final int RESOURCE = CriteriaField.RESOURCE.ordinal();

	private int field;
	private Operator operator;
	private Object first;
	private Object second;
	private boolean inclusive;

	public Criterion(int field, Operator operator, Object first, Object second, boolean inclusive) {
		this.field = field;
		this.operator = operator;
		this.first = first;
		this.second = second;
		this.inclusive = inclusive;
	}

	public static LinkedList<Criterion> range(Date start, Date end, boolean inclusive) {
		return single(new Criterion(DATE, Operator.BETWEEN, start, end, inclusive));
	}

	// 2 and 3 are range's inclusive and exclusive twins, for a period taken from today's clock
	public static LinkedList<Criterion> rangeOf(int kind, Date start, Date end) {
		return range(start, end, kind == 2);
	}

	// the *_RANGE choices: from the period's start up to, not including, its end
	public static LinkedList<Criterion> rangeOpen(Date start, Date end) {
		return single(new Criterion(DATE, Operator.FROM, start, end, true));
	}

	// rangeOpen's twin, for a period taken from today's clock
	public static LinkedList<Criterion> rangeBounded(Date start, Date end) {
		return rangeOpen(start, end);
	}

	// the two moments picked, both included
	public static LinkedList<Criterion> customRange(Date start, Date end) {
		return range(start, end, true);
	}

	// the whole days from the first date picked to the second
	public static LinkedList<Criterion> customPeriod(Date start, Date end) {
		return rangeOpen(startOfDay(start, 0), startOfDay(end, 1));
	}

	public static LinkedList<Criterion> onDate(Date date) {
		return customPeriod(date, date);
	}

	// relative periods: the last 3, 7, 14, 30, 90 and 365 days, today included
	public static LinkedList<Criterion> relative1() {
		return lastDays(3);
	}

	public static LinkedList<Criterion> relative2() {
		return lastDays(7);
	}

	public static LinkedList<Criterion> relative3() {
		return lastDays(14);
	}

	public static LinkedList<Criterion> relative4() {
		return lastDays(30);
	}

	public static LinkedList<Criterion> relative5() {
		return lastDays(90);
	}

	public static LinkedList<Criterion> relative6() {
		return lastDays(365);
	}

	// reads back the text SettingsStore.serialize writes; a line that is no criterion is passed over
	public static LinkedList<Criterion> parse(String serialized) {
		LinkedList<Criterion> result = new LinkedList<Criterion>();
		for (String line : serialized.split("\n")) {
			String[] parts = line.split("\t", -1);
			if (parts.length != 5)
				continue;
			try {
				result.add(new Criterion(Integer.parseInt(parts[0]), Operator.valueOf(parts[1]), readValue(parts[2]),
						readValue(parts[3]), Boolean.parseBoolean(parts[4])));
			} catch (IllegalArgumentException e) {
				// not a criterion
			}
		}
		return result;
	}

	// a resource box entry: one of the settings' resources, or with exclusive one of its extra resources
	public static LinkedList<Criterion> parse(String name, boolean exclusive, SettingsStore settings) {
		boolean known = false;
		if (exclusive) {
			known = settings.extraResources().contains(name);
		} else {
			for (Resource resource : settings.resources()) {
				if (resource.name().equals(name))
					known = true;
			}
		}

		if (!known)
			return new LinkedList<Criterion>();
		return single(new Criterion(RESOURCE, Operator.EQUALS, name, null, !exclusive));
	}

	public boolean matches(Object value) {
		if (operator == Operator.IS_ANY_VALUE)
			return true;
		if (operator == Operator.EQUALS)
			return Objects.equals(first, value);
		if (value == null)
			return false;

		int fromFirst = ((Comparable) value).compareTo(first);
		int toSecond = ((Comparable) value).compareTo(second);
		if (operator == Operator.FROM)
			return fromFirst >= 0 && toSecond < 0;
		if (inclusive)
			return fromFirst >= 0 && toSecond <= 0;
		return fromFirst > 0 && toSecond < 0;
	}

	@Override
	public String toString() {
		return field + "\t" + operator.name() + "\t" + writeValue(first) + "\t" + writeValue(second) + "\t" + inclusive;
	}

	// dates are written as numbers, so that no date pattern is needed
	private static String writeValue(Object value) {
		if (value == null)
			return "";
		if (value instanceof Date)
			return "d" + ((Date) value).getTime();
		return "s" + value;
	}

	private static Object readValue(String text) {
		if (text.length() == 0)
			return null;
		if (text.charAt(0) == 'd')
			return new Date(Long.parseLong(text.substring(1)));
		if (text.charAt(0) == 's')
			return text.substring(1);
		throw new IllegalArgumentException(text);
	}

	private static LinkedList<Criterion> lastDays(int days) {
		Date today = new Date();
		return rangeOpen(startOfDay(today, 1 - days), startOfDay(today, 1));
	}

	// the start of the day that lies the given number of days after the date's
	private static Date startOfDay(Date date, int days) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		CalendarUtil.adjust(calendar, false);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTime();
	}

	private static LinkedList<Criterion> single(Criterion criterion) {
		LinkedList<Criterion> list = new LinkedList<Criterion>();
		list.add(criterion);
		return list;
	}
}
