package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

// Modal dialog that lets the user choose a period (a start and an end date).
public class PeriodPicker {
	private static int state = 0;
	private static Date startDate = null;
	private static Date endDate = null;

	private PeriodPicker() {
	}

	public static void init(Frame owner) {
		GregorianCalendar startCal = new GregorianCalendar();
		CalendarUtil.adjust(startCal, false);
		GregorianCalendar endCal = (GregorianCalendar) startCal.clone();
		endCal.add(Calendar.DAY_OF_YEAR, 1);
		endCal.add(Calendar.SECOND, -1);

		// offer the last chosen period again
		JSpinner startSpinner = dateSpinner(startDate != null ? startDate : startCal.getTime());
		JSpinner endSpinner = dateSpinner(endDate != null ? endDate : endCal.getTime());

		state = 0;
		if (!showDialog(owner, "Choose a period", new String[] { "From", "To" },
				new JSpinner[] { startSpinner, endSpinner }))
			return;

		startDate = (Date) startSpinner.getValue();
		endDate = (Date) endSpinner.getValue();
		state = 1;
	}

	public static int state() {
		return state;
	}

	public static Date startDate() {
		return startDate;
	}

	public static Date endDate() {
		return endDate;
	}

	// a spinner over dates, shown with the locale's own date format
	static JSpinner dateSpinner(Date initial) {
		SpinnerDateModel model = new SpinnerDateModel();
		model.setValue(initial);

		return new JSpinner(model);
	}

	// shows a modal dialog with one labelled spinner per row; true when closed with OK
	static boolean showDialog(Frame owner, String title, String[] labels, final JSpinner[] spinners) {
		final JDialog dialog = new JDialog(owner, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel fields = new JPanel(new GridLayout(spinners.length, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < spinners.length; i++) {
			fields.add(new JLabel(labels[i]));
			fields.add(spinners[i]);
		}

		final boolean[] chosen = { false };

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				for (JSpinner spinner : spinners)
					commitTyped(spinner);

				chosen[0] = true;
				dialog.dispose();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dialog.dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);

		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(owner);

		// modal: blocks until OK, Cancel or the window is closed
		dialog.setVisible(true);

		return chosen[0];
	}

	// takes text typed but not yet committed; untouched text is not re-parsed (the shown format may drop
	// the seconds) and unreadable text keeps the last valid value
	private static void commitTyped(JSpinner spinner) {
		JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();

		try {
			if (!field.getText().equals(field.getFormatter().valueToString(field.getValue())))
				spinner.commitEdit();
		} catch (ParseException exception) {
			// keep the spinner's last valid value
		}
	}
}
