package com.brabeza.config;

// Filters by the item chosen in the filter toolbar's type box.
public class TypeListener extends BoxListener {
	public TypeListener(FilterToolBar toolBar, String allLabel) {
		super(toolBar, CriteriaField.TYPE, allLabel);
	}
}
