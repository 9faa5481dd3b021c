/*
 * Checks that a ranged amount field refuses any edit that would leave text that is not a number or
 * is outside 0 to 100.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AmountTextFieldTest {

	@Test
	public void rangedFieldKeepsOnlyNumbersWithinRange() throws Exception {
		AmountTextField field = new AmountTextField("", 0, 100, 3);
		field.setText("42");
		assertEquals("42", field.getText());
		field.setText("4a");
		assertEquals("42", field.getText());
		// Inserting 0 after 42 would give 420, above 100, so the edit is refused.
		field.getDocument().insertString(2, "0", null);
		assertEquals("42", field.getText());
		field.setText("100");
		assertEquals("100", field.getText());
	}
}
