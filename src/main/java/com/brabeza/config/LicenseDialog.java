package com.brabeza.config;

import javax.swing.JOptionPane;

// tells the user why the licence check refused; nothing passes it here
public class LicenseDialog {

	// codes: 1 no licence, 2 not for this product, 3 expired, 4 registered, 7 renewal due
	public static boolean show(int code) {
		String message = "The licence can't be used.";
		switch (code) {
			case 1:
				message = "No licence was found.";
				break;
			case 2:
				message = "The licence is not for this product.";
				break;
			case 3:
				message = "The licence has expired.";
				break;
			case 4:
				message = "This copy is registered.";
				break;
			case 7:
				message = "The licence is due for renewal.";
				break;
		}

		JOptionPane.showMessageDialog(SessionState.mainWindow, message, "Licence", JOptionPane.WARNING_MESSAGE);
		return false;
	}
}
