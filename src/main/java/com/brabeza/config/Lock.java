package com.brabeza.config;

// tells whether a user action is running, between SessionState.beginAction and endAction
public class Lock {

	public static boolean isLocked() {
		return SessionState.isBusy();
	}
}
