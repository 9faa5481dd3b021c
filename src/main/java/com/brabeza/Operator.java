package com.brabeza;

// how a criterion compares a value: any value, equal to the first, between the two, or from the first up to the second
public enum Operator {
	IS_ANY_VALUE, EQUALS, BETWEEN, FROM
}
