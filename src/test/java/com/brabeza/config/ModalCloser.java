/*
 * Runs a Swing timer every 100 ms, from construction until stop, that disposes each showing
 * JDialog and adds one to closed for it. A test can then call code that opens a modal message
 * without blocking on it.
 */
package com.brabeza.config;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

// closes the modal messages a test provokes, and counts them
class ModalCloser implements ActionListener {
	private final Timer timer = new Timer(100, this);
	int closed = 0;

	ModalCloser() {
		timer.start();
	}

	/**
	 * A modal dialog runs its own event loop, so this still fires while the dialog waits.
	 */
	public void actionPerformed(ActionEvent event) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				window.dispose();
				closed++;
			}
		}
	}

	void stop() {
		timer.stop();
	}
}
