/*
 * Checks that DatedValue sorts by date, is equal by index alone and trims its label.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class DatedValueTest {

	@Test
	public void valuesOrderByDateAndAreEqualByIndex() {
		DatedValue late = new DatedValue(new Date(2000), " late ", 1f, 1);
		DatedValue early = new DatedValue(new Date(1000), "early", 2f, 2);
		ArrayList<DatedValue> values = new ArrayList<DatedValue>();
		values.add(late);
		values.add(early);
		Collections.sort(values);
		assertEquals(early, values.get(0));

		// Index 1 with another date, label and value still counts as equal; index 3 with the same
		// date does not.
		assertEquals(late, new DatedValue(new Date(5000), "other", 9f, 1));
		assertFalse(late.equals(new DatedValue(new Date(2000), "late", 1f, 3)));
		assertEquals("late", late.getLabel());
	}
}
