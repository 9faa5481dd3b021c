package com.brabeza.config;

// Supplies the number of levels the filter toolbar's level box offers (the main window).
public interface RefreshSource {
	int levelCount();
}
