package com.brabeza;

// the order of day, month and year in a date pattern
public enum DateOrder {
	DMY, MDY, YMD
}
