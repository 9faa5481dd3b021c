package com.brabeza.config;

import com.brabeza.DateOrder;

// a date format: its pattern, the pattern for a month-first order, and its type
public class DateFormatSpec {
    private String pattern;
    private String altPattern;
    private int type;

    public DateFormatSpec(String pattern, String altPattern, int type) {
        this.pattern = pattern;
        this.altPattern = altPattern;
        this.type = type;
    }

    public String pattern(String order) {
        return DateFormatter.orderFor(order) == DateOrder.MDY ? altPattern : pattern;
    }

    public int getType() {
        return type;
    }
}
