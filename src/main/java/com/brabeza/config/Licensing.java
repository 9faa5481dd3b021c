package com.brabeza.config;

// the result of the licence check that the start ran
public class Licensing {
	private static boolean valid = false;

	public static boolean isValid() {
		return valid;
	}

	static void setValid(boolean valid) {
		Licensing.valid = valid;
	}
}
