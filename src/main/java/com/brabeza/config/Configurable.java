package com.brabeza.config;

import com.brabeza.SettingsStore;

// a part that takes the session's settings
public interface Configurable {
	void applySettings(SettingsStore settings);
}
