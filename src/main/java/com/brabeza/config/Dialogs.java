/*
 * Every dialog call ends in showMessage, which picks an error, warning or information dialog by
 * level; the key variants first turn the key into text with StringDecoder. Status text goes to the
 * main window and log lines to SessionState.
 */
package com.brabeza.config;

import javax.swing.JOptionPane;

// tells the user: modal messages over the main window, its status line, and the log
public class Dialogs {

	// level 10 information, 20 warning, 30 error
	public static void showMessage(int level, String message) {
		// 30 or above gives an error, 20 to 29 a warning, anything lower, zero and negatives too,
		// information; 25 shows a warning.
		if (level >= 30) {
			JOptionPane.showMessageDialog(SessionState.mainWindow, message, "Error", JOptionPane.ERROR_MESSAGE);
		} else if (level >= 20) {
			JOptionPane.showMessageDialog(SessionState.mainWindow, message, "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(SessionState.mainWindow, message, "Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void showError(String message) {
		showMessage(30, message);
	}

	/**
	 * The level passes through unchanged, so 10 shows an information dialog.
	 */
	public static void showError(int level, String message) {
		showMessage(level, message);
	}

	public static void showWarning(String message) {
		showMessage(20, message);
	}

	public static void showInfo(String message) {
		showMessage(10, message);
	}

	public static void showErrorKey(String key) {
		showError(StringDecoder.decode(key));
	}

	public static void showStatusKey(int level, String key) {
		showStatus(level, StringDecoder.decode(key));
	}

	public static void showStatus(int level, String message) {
		SessionState.mainWindow.showStatus(level, message);
	}

	/**
	 * The prefix marks the line's level in the log.
	 */
	public static void logError(String message) {
		SessionState.logMessage("ERROR " + message);
	}

	public static void logInfo(String message) {
		SessionState.logMessage("INFO " + message);
	}
}
