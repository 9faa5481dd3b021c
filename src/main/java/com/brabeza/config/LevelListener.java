package com.brabeza.config;

// Filters by the item chosen in the filter toolbar's level box.
public class LevelListener extends BoxListener {
	public LevelListener(FilterToolBar toolBar) {
		super(toolBar, CriteriaField.LEVEL, FilterToolBar.ALL_LEVELS);
	}
}
