/*
 * Holds a date, a trimmed label, an amount and an index, and orders by date while equality and
 * hashing use only the index.
 */
package com.brabeza.config;

import java.util.Date;

public class DatedValue implements Comparable {
    private Date date;
    private String label;
    private float amount;
    private int index;

    private static final String[] texts = new String[] {
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
    };

    public DatedValue(Date date, String label, float amount, int index) {

        this.date = date;

        // A null label stays null, so toString prints it as null.
        if(label != null)
            this.label = label.trim();

        this.amount = amount;
        this.index = index;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public float getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return texts[0] + label + texts[1] + date + texts[1] + amount + "";
    }

    /**
     * Two values with equal dates compare as 0 even when their indexes differ and equals is false,
     * so a sorted set keeps only one of them; any argument that is not a DatedValue throws
     * ClassCastException.
     */
    public int compareTo(Object other) {
        DatedValue that = (DatedValue) other;
        return date.compareTo(that.date);
    }

    /**
     * Date, label and amount are ignored here, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DatedValue that = (DatedValue) o;

        if (index != that.index) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return index;
    }

    /**
     * Same cycling XOR as the other classes, with keys 123, 2, 120, 107 and 44, applied in place.
     */
    private static String xorDecode(char[] data) {
        // XOR each character with a key cycling over five values
        for(int i = 0, n = data.length; i < n; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 44;
                    break;
            }

            data[i] = (char)((int) data[i] ^ key);
        }

        return new String(data).intern();
    }
}
