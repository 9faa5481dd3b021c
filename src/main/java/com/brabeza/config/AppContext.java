package com.brabeza.config;

// the running program's context: its session
public class AppContext {
	private static final AppContext context = new AppContext();

	public static AppContext instance() {
		return context;
	}

	public SessionState session() {
		return SessionState.mainWindow;
	}
}
