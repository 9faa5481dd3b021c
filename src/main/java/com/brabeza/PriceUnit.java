package com.brabeza;

// the five units of the trade entry's unit box, in the box's order
public enum PriceUnit {
	FIRST, SECOND, THIRD, FOURTH, FIFTH;

	public static PriceUnit getInstance(int index) {
		return values()[index];
	}
}
