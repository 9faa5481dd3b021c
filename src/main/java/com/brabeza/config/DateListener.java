package com.brabeza.config;

// Filters by the period chosen in the filter toolbar's date box.
public class DateListener extends BoxListener {
	public DateListener(FilterToolBar toolBar, String allLabel) {
		super(toolBar, CriteriaField.DATE, allLabel);
	}

	@Override
	void store(Object item) {
		// applyDateFilter reads the box's selected item (the "all" label too) and stores the criteria itself
		toolBar.applyDateFilter("", null);
	}
}
