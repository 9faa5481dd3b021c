package com.brabeza.config;

// Receives the showing and hiding of the main window's content (the filter toolbar is one).
public interface RefreshListener {
	void onShow();

	void onHide();
}
