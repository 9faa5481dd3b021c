package com.brabeza;

// an amount in a unit, quoted in a trade context
public class Price {
	private double value;
	private PriceUnit unit;
	private TradeContext context;

	public Price(double value, PriceUnit unit, TradeContext context) {
		this.value = value;
		this.unit = unit;
		this.context = context;
	}

	@Override
	public String toString() {
		return value + " " + unit;
	}
}
