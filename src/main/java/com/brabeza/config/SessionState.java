/*
 * Starts the program and runs its main window. main checks the licence, loads the settings from
 * the working directory and decides whether the session is online. It then builds the window on
 * the Swing event thread and fires the resources event before calling
 * TradeEntryPanel.checkTrialExpired. The window lays out the filter toolbar, the report and the
 * trade entry, and each report rebuild takes the toolbar's current filter. Static members hold the
 * session's settings, trade context and window so other classes reach them without a reference,
 * and methods that use mainWindow need main to have created it first.
 */
package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.FilterDefinition;
import com.brabeza.SettingsStore;
import com.brabeza.TradeContext;

// The start and the main window: the session's settings and trades, the filter toolbar, the report, the trade entry
public class SessionState extends JFrame implements FilterOwner, RefreshSource, ChangeListener, ActionListener {
	// the product number a licence must name
	private static final int PRODUCT = 1;
	/**
	 * Looked up in the directory from getBaseDir, so the folder the program starts in decides
	 * which settings file loads.
	 */
	private static final String SETTINGS_FILE = "settings.properties";

	/**
	 * Each label also becomes its item's action command in addItem, and actionPerformed compares
	 * commands with these same strings, so changing a text changes both.
	 */
	private static final String OPTIONS = "Options...";
	private static final String PAGE_SETUP = "Page setup...";
	private static final String PREVIEW = "Preview";
	private static final String PRINT = "Print...";
	private static final String EXPORT = "Export...";
	private static final String COPY = "Copy";
	private static final String VERBOSE = "Verbose messages";

	/**
	 * Set on the event thread in main; the static helpers below dereference it, so they can run
	 * only once the window exists.
	 */
	public static SessionState mainWindow = null;
	/**
	 * Created on the first Preview command and reused by later ones.
	 */
	public static PreviewWindow previewWindow = null;
	public static boolean active = false;
	public static boolean debugToggle = false;

	/**
	 * Replaced in main by the loaded file; other classes and tests read and assign this shared
	 * store directly.
	 */
	static SettingsStore settings = new SettingsStore();
	/**
	 * Named after the operating system user; the window title uses its display name.
	 */
	private static TradeContext context = new TradeContext(System.getProperty("user.name"));
	/**
	 * True when the default host is a non-empty string, decided once in main.
	 */
	private static boolean online = false;
	private static boolean exported = false;
	/**
	 * Raised by beginAction and lowered by endAction; isBusy reports whether it is above zero.
	 */
	private static int runningActions = 0;

	private FilterToolBar toolBar;
	private Report report;
	private ReportWindow reportWindow;
	private JLabel statusLine = new JLabel(" ");
	/**
	 * The level count last announced; starting at 0 makes the first refresh announce whenever the
	 * report has any levels.
	 */
	private int levels = 0;

	public static void main(String[] args) {
		UiHelper.initLookAndFeel();

		// The result is stored before it is tested so later code can ask Licensing.isValid; a
		// failed check exits before any settings load or window appears.
		Licensing.setValid(UiHelper.checkLicense(false, PRODUCT, true));
		if (!Licensing.isValid())
			System.exit(1);

		// Loaded before invokeLater so the constructor, which applies the settings, sees the
		// file's values rather than the empty default store.
		settings = SettingsStore.load(getBaseDir() + SETTINGS_FILE);
		online = PropertyStore.defaultHost.length() > 0;

		// Creating and showing the window and firing the events happen on the Swing event thread,
		// as Swing requires for component work.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainWindow = new SessionState();
				mainWindow.setVisible(true);
				// Fired after the window is shown, so the toolbar built in the constructor is in
				// place to refill its resource choices.
				EventRegistry.instance().fireResourcesChanged(settings.resources());
				TradeEntryPanel.checkTrialExpired();
			}
		});
	}

	private SessionState() {
		super(context.getDisplayName());

		UiHelper.applyFonts(this);
		new UiHelper().applySettings(settings);
		setIconImage(UiHelper.getIcon());
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The window is both the toolbar's owner, receiving notifyFilter, and its refresh source,
		// answering levelCount.
		toolBar = new FilterToolBar("", this, this);
		report = new Report(context);
		reportWindow = new ReportWindow(report);
		TradeEntryPanel.setContext(context);
		TradeEntryPanel tradePanel = new TradeEntryPanel(new Dimension(700, 160), 5, 5);

		JPanel entry = new JPanel(new BorderLayout());
		entry.add(tradePanel, BorderLayout.CENTER);
		entry.add(statusLine, BorderLayout.SOUTH);

		setJMenuBar(createMenuBar());
		add(toolBar, BorderLayout.NORTH);
		add(reportWindow, BorderLayout.CENTER);
		add(entry, BorderLayout.SOUTH);

		// Each change delivered to valueChanged only repaints the report and does not rebuild it.
		PropertyStore.addListener(null, this);

		// Builds the report once before pack, so the window is sized around its first content.
		refresh();
		pack();
	}

	private JMenuBar createMenuBar() {
		JMenu file = new JMenu("File");
		addItem(file, new JMenuItem(OPTIONS));
		addItem(file, new JMenuItem(PAGE_SETUP));
		addItem(file, new JMenuItem(PREVIEW));
		addItem(file, new JMenuItem(PRINT));
		addItem(file, new JMenuItem(EXPORT));

		JMenu edit = new JMenu("Edit");
		addItem(edit, new JMenuItem(COPY));
		addItem(edit, new JCheckBoxMenuItem(VERBOSE, UiHelper.isVerbose()));

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		menuBar.add(edit);
		return menuBar;
	}

	private void addItem(JMenu menu, JMenuItem item) {
		// The item's text becomes its command, which is what actionPerformed compares with the
		// label constants.
		item.setActionCommand(item.getText());
		item.addActionListener(this);
		menu.add(item);
	}

	/**
	 * A command that matches none of the constants is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();

		if (command.equals(OPTIONS)) {
			OptionsDialog.openDialog(this);
		} else if (command.equals(PAGE_SETUP)) {
			new PageSetupDialog().show(this);
		} else if (command.equals(PREVIEW)) {
			if (previewWindow == null)
				previewWindow = new PreviewWindow();
			previewWindow.refresh();
			previewWindow.setVisible(true);
		} else if (command.equals(PRINT)) {
			PrintRunner.run();
		} else if (command.equals(EXPORT)) {
			UiHelper.exportFile();
		} else if (command.equals(COPY)) {
			reportWindow.getReportTable().copySelection();
		} else if (command.equals(VERBOSE)) {
			// The event source is the check box item, and its new selected state becomes the
			// verbose setting.
			UiHelper.setVerbose(((JCheckBoxMenuItem) event.getSource()).isSelected());
		}
	}

	// rebuilds the report with the toolbar's filter; the level box refills when the report's levels change
	public void refresh() {
		// The report is rebuilt with the filter before the window shows it, so the level count
		// read below reflects the new build.
		report.rebuild(toolBar.getFilter());
		// The type box's selected index decides how the report window presents the report.
		reportWindow.showReport(toolBar.getTypeBox().getSelectedIndex());

		// Example: levels was 2 and the rebuild gives 3, so levels becomes 3 and one event is
		// sent; later refreshes that still give 3 send none.
		if (report.levelCount() != levels) {
			levels = report.levelCount();

			// A new definition with only the current filter's name is sent both as the selection
			// and as the sole list entry; the toolbar answers by refilling its level box from
			// levelCount.
			FilterDefinition selected = new FilterDefinition(toolBar.getFilter().name());
			ArrayList<FilterDefinition> filters = new ArrayList<FilterDefinition>();
			filters.add(selected);
			EventRegistry.instance().fireFilterChanged(selected, filters);
		}
	}

	/**
	 * Only a rebuild request leads to refresh; other notices are dropped.
	 */
	public void notifyFilter(boolean rebuild, FilterToolBar filterToolBar) {
		if (rebuild)
			refresh();
	}

	public int levelCount() {
		return report.levelCount();
	}

	// a setting such as the date format changed: draw the report again
	public void valueChanged(String key, String newValue, String oldValue) {
		reportWindow.repaint();
	}

	void showStatus(int level, String message) {
		// Levels of 30 and above show in red and lower ones use the look and feel's label colour,
		// e.g. 30 is red and 29 is not.
		statusLine.setForeground(level >= 30 ? Color.red : UIManager.getColor("Label.foreground"));
		statusLine.setText(message);
	}

	public SettingsStore currentConfig() {
		return settings;
	}

	public static SettingsStore settings() {
		return settings;
	}

	public static TradeContext getActive() {
		return context;
	}

	public static String getBaseDir() {
		// Ends with the separator so a file name can be appended directly, as main does with the
		// settings file.
		return System.getProperty("user.dir") + File.separator;
	}

	public static String getLookAndFeel() {
		return UIManager.getSystemLookAndFeelClassName();
	}

	public static Report getCurrentDocument() {
		return mainWindow.report;
	}

	public static void prepareExport() {
		mainWindow.refresh();
	}

	public static void setExported(boolean exported) {
		SessionState.exported = exported;
	}

	/**
	 * Shows the wait cursor; needs mainWindow, so it can run only after main has created the
	 * window.
	 */
	public static void beginAction() {
		runningActions++;
		mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	// the action may have recorded a trade: the report is rebuilt
	public static void endAction() {
		// Besides restoring the cursor, the rebuild may send a filter-changed event if the level
		// count has moved.
		runningActions--;
		mainWindow.setCursor(Cursor.getDefaultCursor());
		mainWindow.refresh();
	}

	static boolean isBusy() {
		return runningActions > 0;
	}

	public static void logMessage(String message) {
		System.err.println(message);
	}

	public static boolean isOnline() {
		return online;
	}

	// posts the request to the server that the settings name
	public static void send(Request request) {
		try {
			// Host, port and path come from PropertyStore, with the port parsed from its string
			// form.
			URL url = new URL("http", PropertyStore.defaultHost, Integer.parseInt(PropertyStore.defaultPort),
					PropertyStore.defaultPath);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			// Output must be enabled before getOutputStream, since HttpURLConnection refuses a
			// request body otherwise.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStream out = connection.getOutputStream();
			// The stream is closed before getResponseCode, which sends the request and waits for
			// the reply.
			out.write(request.body().getBytes(StandardCharsets.UTF_8));
			out.close();

			int code = connection.getResponseCode();
			// Any status other than 200, other 2xx codes included, is logged with the URL; nothing
			// is returned to the caller.
			if (code != HttpURLConnection.HTTP_OK)
				Dialogs.logError(url + " " + code);
		} catch (IOException e) {
			// Connection and write failures are logged rather than thrown, so the caller cannot
			// tell whether the post succeeded.
			Dialogs.logError(e.getMessage());
		}
	}
}
