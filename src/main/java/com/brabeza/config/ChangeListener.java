package com.brabeza.config;

// told by PropertyStore when a setting changes
public interface ChangeListener {
	void valueChanged(String key, String newValue, String oldValue);
}
