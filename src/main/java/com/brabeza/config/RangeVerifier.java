/*
 * Accepts a text component's input only when its trimmed text parses as an int from min to max
 * inclusive. Empty, non-numeric or beyond-int text fails, and the component must be a
 * JTextComponent for the cast to hold.
 */
package com.brabeza.config;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

// Accepts a text field holding a whole number within a range (inclusive).
public class RangeVerifier extends InputVerifier {
    private int min = 0;

    private int max = 0;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
