package com.brabeza.config;

import java.awt.Frame;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JSpinner;

// Modal dialog that lets the user choose a single date.
public class DatePicker {
	private static int state = 0;
	private static Date date = null;

	private DatePicker() {
	}

	public static void init(Frame owner, DateKind kind) {
		// DATE is the only kind: a day, offered from the start of today or the last chosen date
		GregorianCalendar todayCal = new GregorianCalendar();
		CalendarUtil.adjust(todayCal, false);

		JSpinner spinner = PeriodPicker.dateSpinner(date != null ? date : todayCal.getTime());

		state = 0;
		if (!PeriodPicker.showDialog(owner, "Choose a date", new String[] { "Date" },
				new JSpinner[] { spinner }))
			return;

		date = (Date) spinner.getValue();
		state = 1;
	}

	public static int state() {
		return state;
	}

	public static Date date() {
		return date;
	}
}
