package com.brabeza.config;

// The kinds of value the date picker lets the user choose.
public enum DateKind {
	DATE
}
