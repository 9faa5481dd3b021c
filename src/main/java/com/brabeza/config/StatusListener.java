package com.brabeza.config;

// Filters by the item chosen in the filter toolbar's status box.
public class StatusListener extends BoxListener {
	public StatusListener(FilterToolBar toolBar, String allLabel) {
		super(toolBar, CriteriaField.STATUS, allLabel);
	}
}
