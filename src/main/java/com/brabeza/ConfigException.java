package com.brabeza;

// thrown when a document can't be written
public class ConfigException extends Exception {

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
