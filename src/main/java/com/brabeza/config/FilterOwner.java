package com.brabeza.config;

// The owner of a filter toolbar (the main window), told whenever the toolbar's filter changes.
public interface FilterOwner {
	// rebuild: true when the owner must rebuild its report with the toolbar's filter,
	// false when the filter went to the server instead
	void notifyFilter(boolean rebuild, FilterToolBar toolBar);
}
