/*
 * Builds a Swing toolbar of five combo boxes (status, type, date, level, resource) and turns their
 * selections into per-field criterion strings, held in one list indexed by CriteriaField ordinal.
 * Listener objects attached to the boxes reach back through the static accessors at the end, and
 * updateCriteriaAt serializes a criterion list into the matching slot and rebuilds currentFilter.
 * setFilter pushes a saved filter back into the boxes, with the updating flag set so that rebuild
 * is skipped. fillLevels and fillResources repopulate the level and resource boxes, driven by
 * setLevelCount or by the registry callbacks onFilterChanged and onResourcesChanged.
 * applyDateFilter turns a date choice into concrete calendar bounds, measured from either a
 * supplied date or the system clock.
 */
package com.brabeza.config;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Criterion;
import com.brabeza.FilterDefinition;
import com.brabeza.Operator;
import com.brabeza.Resource;
import com.brabeza.SettingsStore;

/**
 * Implements FilterListener and RefreshListener so that the EventRegistry, which init registers
 * this instance with, can deliver filter and resource changes.
 */
public class FilterToolBar extends JToolBar implements FilterListener, RefreshListener {
	/**
	 * Holds one serialized string per field and is read and written by CriteriaField ordinal; init
	 * sizes it from CriteriaField.values().length.
	 */
	private ArrayList<String> criteria = null;

	private JComboBox statusBox;
	private JComboBox typeBox;
	private JComboBox dateBox;
	private JComboBox levelBox;
	private JComboBox resourceBox;

	/**
	 * Owner told about changes through notifyFilter in updateCriteriaAt; getListener exposes it to
	 * the box listeners.
	 */
	private FilterOwner listener = null;

	FilterDefinition selectedFilter = null;
	/**
	 * Date box index of the last applied date choice; applyDateFilter restores it when the custom
	 * range dialog is cancelled, so the box goes back to the previous selection.
	 */
	private int lastDateIndex = 0;
	/**
	 * Returned by isVisible; when false, init adds the extra day, quarter, year and range entries
	 * to the date box.
	 */
	private boolean showFilters = false;

	PopupMenu popupMenu;
	/**
	 * Default criterion list, seeded by init with a single IS_ANY_VALUE criterion;
	 * updateCriteriaAt uses it when passed null, and captureCriteria serializes it.
	 */
	LinkedList<Criterion> filterItems = null;

	/**
	 * Replaced by updateCriteriaAt outside setFilter and by setFilter itself; getFilter returns
	 * it.
	 */
	Filter currentFilter = null;

	/**
	 * True only while setFilter runs, so calls into updateCriteriaAt during that time write their
	 * slot but do not rebuild currentFilter or notify the owner.
	 */
	private boolean updating = false;

	/**
	 * Kept so the bind methods can detach the previous listener before attaching a new one.
	 */
	private Action levelListener = null;
	private Action resourceListener = null;
	private RefreshSource refreshSource = null;
	/**
	 * True while onFilterChanged or onResourcesChanged repopulate a box; read by the box listeners
	 * through isRefreshing.
	 */
	private boolean refreshing = false;

	// filter options
	public final static String ALL_STATUS =
			StringDecoder.decode(xorDecode(xorChars("")));
	/**
	 * Display labels, each built at class load by xorChars, then xorDecode, then
	 * StringDecoder.decode; the ALL_ labels are the index-0 entries that mean no restriction, and
	 * resetCriteria stores them as the defaults.
	 */
	public final static String ALL_TYPES =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String ALL_DATES =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String ALL_LEVELS =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String ALL_RESOURCES =
			StringDecoder.decode(xorDecode(xorChars("")));

	/**
	 * applyDateFilter matches the chosen entry to these labels by equals, testing them in the
	 * order of its if-chain.
	 */
	public final static String WEEK =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String WEEK_EXCLUSIVE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String MONTH =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String MONTH_EXCLUSIVE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String DAY =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String DAY_EXCLUSIVE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String QUARTER =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String QUARTER_EXCLUSIVE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String YEAR =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String YEAR_EXCLUSIVE =
			StringDecoder.decode(xorDecode(xorChars("")));

	/**
	 * Range labels select the rangeOpen or rangeBounded criteria; init always offers DAY_RANGE,
	 * but offers the other four only when showFilters is false.
	 */
	public final static String DAY_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String WEEK_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String MONTH_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String QUARTER_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String YEAR_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));

	/**
	 * CUSTOM_RANGE, SPECIFIC_DATE and CUSTOM_PERIOD open a dialog. init does not put CUSTOM_PERIOD
	 * or RELATIVE_6 in the date box, so they are reached only when a caller passes them as
	 * filterString.
	 */
	public final static String CUSTOM_RANGE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String SPECIFIC_DATE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String CUSTOM_PERIOD =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_1 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_2 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_3 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_4 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_5 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String RELATIVE_6 =
			StringDecoder.decode(xorDecode(xorChars("")));

	/**
	 * init adds these to the status box in the order 2, 4, 3, 1, 5, 6, 7 after ALL_STATUS, so a
	 * box index does not equal the number in the name.
	 */
	public final static String STATUS_1 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_2 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_3 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_4 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_5 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_6 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String STATUS_7 =
			StringDecoder.decode(xorDecode(xorChars("")));

	public final static String TYPE_1 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String TYPE_2 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String TYPE_3 =
			StringDecoder.decode(xorDecode(xorChars("")));
	/**
	 * Second fixed entry of the level box, placed after ALL_LEVELS and before the numbered levels
	 * that fillLevels appends.
	 */
	public final static String LEVEL_NONE =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String EXTRA_1 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String EXTRA_2 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public final static String EXTRA_3 =
			StringDecoder.decode(xorDecode(xorChars("")));
	public static int debugFlag;

	/**
	 * Strings passed through xorDecode only. Indexes 0, 2 and 4 are run through
	 * StringDecoder.decode where they are used; indexes 1 and 3 go straight to Dialogs.
	 */
	private static final String[] encoded = {
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars(""))
	};

	/**
	 * showFilters is set before init because init reads it to decide which date entries to add.
	 */
	public FilterToolBar(String name, FilterOwner listener, boolean showFilters) {
		super(name);

		this.showFilters = showFilters;
		init(listener);
	}

	/**
	 * Stores a refresh source whose levelCount feeds fillLevels in onFilterChanged; showFilters is
	 * forced true, so the date box gets only the short list.
	 */
	public FilterToolBar(String name, FilterOwner listener, RefreshSource refreshSource) {
		super(name);

		this.showFilters = true;
		this.refreshSource = refreshSource;
		init(listener);
	}

	/**
	 * A null list falls back to filterItems, so a choice that yields no criteria stores the
	 * default IS_ANY_VALUE list. Outside setFilter the method then rebuilds currentFilter with the
	 * same name and the criteria list. It sends a Request and calls notifyFilter only when
	 * SessionState.isOnline() is true and Licensing.isValid() is false.
	 */
	private void updateCriteriaAt(CriteriaField field, LinkedList<Criterion> filterItems) {
		if (null == filterItems)
			filterItems = this.filterItems;

		String encoded = SessionState.settings().serialize(filterItems);
		criteria.set(field.ordinal(), encoded);

		if (!updating) {
			currentFilter = new Filter(currentFilter.name(), criteria);

			if (SessionState.isOnline() && !Licensing.isValid()) {
				SessionState.send(new Request(AppContext.instance().session().currentConfig(),
						new Filter(currentFilter.name(), criteria)));
				listener.notifyFilter(false, this);
			}
		}
	}

	/**
	 * Builds the toolbar left to right: a label, then the status, type, date, level and resource
	 * boxes, each followed by a separator. criteria is created and reset before the first Filter
	 * is built from it. Action listeners are attached only after every box is filled, so building
	 * the boxes fires none of them.
	 */
	public void init(FilterOwner listener) {
		do {
			int debugLoop = debugFlag;

			EventRegistry.instance().register(this);

			this.listener = listener;

			setFloatable(false);

			add(new JLabel(StringDecoder.decode(encoded[4])));

			addSeparator();

			popupMenu = new PopupMenu(this);

			// The argument sets capacity only; the list stays empty until resetCriteria adds one
			// entry per field.
			criteria = new ArrayList<String>(CriteriaField.values().length);
			resetCriteria();

			currentFilter = new Filter("", criteria);

			// add filters
			Vector<String> elements = new Vector<String>();
			elements.addElement(ALL_STATUS);
			elements.addElement(STATUS_2);
			elements.addElement(STATUS_4);
			elements.addElement(STATUS_3);
			elements.addElement(STATUS_1);
			elements.addElement(STATUS_5);
			elements.addElement(STATUS_6);
			elements.addElement(STATUS_7);

			this.statusBox = new JComboBox(elements);
			// Caps the width at the preferred size, which comes from the widest entry, so the
			// toolbar layout does not stretch the box to fill spare space.
			statusBox.setMaximumSize(statusBox.getPreferredSize());
			this.add(statusBox);

			addSeparator();

			elements = new Vector<String>();
			elements.addElement(ALL_TYPES);
			elements.addElement(TYPE_1);
			elements.addElement(TYPE_2);
			elements.addElement(TYPE_3);

			this.typeBox = new JComboBox(elements);
			typeBox.setMaximumSize(typeBox.getPreferredSize());
			this.add(typeBox);

			addSeparator();

			elements = new Vector<String>();
			elements.addElement(ALL_DATES);
			elements.addElement(DAY_RANGE);
			elements.addElement(CUSTOM_RANGE);
			elements.addElement(WEEK);
			elements.addElement(WEEK_EXCLUSIVE);
			elements.addElement(MONTH);
			elements.addElement(MONTH_EXCLUSIVE);
			elements.addElement(SPECIFIC_DATE);
			elements.addElement(RELATIVE_1);
			elements.addElement(RELATIVE_2);
			elements.addElement(RELATIVE_3);
			elements.addElement(RELATIVE_4);
			elements.addElement(RELATIVE_5);

			if (!showFilters) {
				elements.addElement(DAY);
				elements.addElement(DAY_EXCLUSIVE);
				elements.addElement(QUARTER);
				elements.addElement(QUARTER_EXCLUSIVE);
				elements.addElement(YEAR);
				elements.addElement(YEAR_EXCLUSIVE);

				elements.addElement(WEEK_RANGE);
				elements.addElement(MONTH_RANGE);
				elements.addElement(QUARTER_RANGE);
				elements.addElement(YEAR_RANGE);
			}

			this.dateBox = new JComboBox(elements);
			dateBox.setMaximumSize(dateBox.getPreferredSize());
			this.add(dateBox);

			addSeparator();

			filterItems = new LinkedList<Criterion>();

			// default is "All"
			filterItems.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));

			elements = new Vector<String>();
			elements.addElement(ALL_LEVELS);
			elements.addElement(LEVEL_NONE);

			this.levelBox = new JComboBox(elements);
			// The cap is taken while the box holds only its two fixed entries; numbered levels
			// added later by fillLevels do not change it.
			levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(),
					(int) levelBox.getPreferredSize().getHeight()));
			this.add(levelBox);

			addSeparator();

			elements = new Vector<String>();
			elements.addElement(ALL_RESOURCES);

			resourceBox = new JComboBox(elements);
			// Fixed 200-pixel cap, because the resource names loaded later can be of any length.
			resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));
			add(resourceBox);

			addSeparator();

			// Each listener receives this toolbar and the index-0 label of its box.
			statusBox.addActionListener(new StatusListener(this, ALL_STATUS));
			typeBox.addActionListener(new TypeListener(this, ALL_TYPES));
			dateBox.addActionListener(new DateListener(this, ALL_DATES));

			// The level and resource listeners go through the bind methods so they can be replaced
			// later without stacking duplicates.
			bindLevelListener();

			bindResourceListener();

			if (debugLoop != 0)
				SessionState.debugToggle = !SessionState.debugToggle;

			break;
		} while (true);
	}

	/**
	 * Removes the previous listener first, so the box holds at most one LevelListener and a single
	 * selection does not run it twice.
	 */
	private void bindLevelListener() {
		if (levelListener != null)
			levelBox.removeActionListener(levelListener);

		levelListener = new LevelListener(this);
		levelBox.addActionListener(levelListener);
	}

	/**
	 * Same replace-not-add rule as bindLevelListener, applied to the resource box.
	 */
	private void bindResourceListener() {
		if (resourceListener != null)
			resourceBox.removeActionListener(resourceListener);

		resourceListener = new ResourceListener(this);
		resourceBox.addActionListener(resourceListener);
	}


	/**
	 * Shows the restriction message when UiHelper.isEnabled() is true and returns the result of a
	 * second call to isEnabled; isRestricted calls it.
	 */
	private boolean showErrorIfRestricted() {
		if (UiHelper.isEnabled()) {
			Dialogs.showMessage(10, encoded[1]);
		}

		return UiHelper.isEnabled();
	}

	/**
	 * Maps a date choice to a criterion list and stores it in the DATE slot. An empty filterString
	 * means the date box's current item is used. A non-null permanentCal serves as today and
	 * selects the range and rangeOpen forms (hasToday true); otherwise the system time is used
	 * with the rangeOf and rangeBounded forms.
	 */
	public void applyDateFilter(String filterString, GregorianCalendar permanentCal) {
		int debugLoop = debugFlag;

		// filter selection
		String filter = "".equals(filterString) ? (String) dateBox.getSelectedItem() : filterString;

		GregorianCalendar todayCal = new GregorianCalendar();

		boolean hasToday = false;
		if (permanentCal == null) {
			// use system date as "today"
			todayCal.setTimeInMillis(System.currentTimeMillis());

			hasToday = false;

			if (debugLoop != 0) {
				todayCal.setTimeInMillis(permanentCal.getTimeInMillis());

				hasToday = true;
			}
		} else {
			// date supplied always supercedes system date
			todayCal.setTimeInMillis(permanentCal.getTimeInMillis());

			hasToday = true;
		}

		// start of today
		GregorianCalendar startOfTodayCal = (GregorianCalendar) todayCal.clone();
		// Day and week starts use adjust with false; month, quarter and year starts use true. Each
		// end is the start moved forward one period, minus one second: a day starting 00:00:00
		// ends 23:59:59.
		CalendarUtil.adjust(startOfTodayCal, false);

		// end of today
		GregorianCalendar endOfTodayCal = (GregorianCalendar) startOfTodayCal.clone();
		CalendarUtil.adjust(endOfTodayCal, false);
		endOfTodayCal.add(Calendar.DAY_OF_YEAR, 1);
		endOfTodayCal.add(Calendar.SECOND, -1);

		// start of week
		todayCal.setFirstDayOfWeek(SessionState.settings().firstDayOfWeek());
		int currentDayOfWeek = todayCal.get(Calendar.DAY_OF_WEEK);
		// Counts the days back to the week start; adding 7 keeps the dividend non-negative before
		// %. With Monday (2) as first day, Tuesday (3) gives 1 and Sunday (1) gives (1-2+7)%7 = 6.
		int previousDayOfWeekCount = (currentDayOfWeek - todayCal.getFirstDayOfWeek() + 7) % 7;

		GregorianCalendar startOfWeekCal = (GregorianCalendar) todayCal.clone();
		// Works on a clone, so todayCal stays on today for the month, quarter and year
		// calculations.
		startOfWeekCal.add(Calendar.DAY_OF_MONTH, -previousDayOfWeekCount);
		CalendarUtil.adjust(startOfWeekCal, false);

		// end of week
		GregorianCalendar endOfWeekCal = (GregorianCalendar) startOfWeekCal.clone();
		// Seven days minus one second: a week starting Monday at midnight ends Sunday at 23:59:59.
		endOfWeekCal.add(Calendar.DAY_OF_MONTH, 7);
		endOfWeekCal.add(Calendar.SECOND, -1);

		// start of month
		GregorianCalendar startOfMonthCal = (GregorianCalendar) todayCal.clone();
		CalendarUtil.adjust(startOfMonthCal, true);

		// end of month
		GregorianCalendar endOfMonthCal = (GregorianCalendar) startOfMonthCal.clone();
		endOfMonthCal.add(Calendar.MONTH, 1);
		endOfMonthCal.add(Calendar.SECOND, -1);

		// start/end of quarter
		int quarter = CalendarUtil.quarterOf(todayCal.get(Calendar.MONTH));

		GregorianCalendar startOfQuarterCal = (GregorianCalendar) todayCal.clone();
		// For a quarter number q from 1 to 4 this yields 0, 3, 6 or 9, the 0-based first month of
		// the quarter; q=2 gives 3, April.
		startOfQuarterCal.set(Calendar.MONTH, (3 * quarter) - 3);
		CalendarUtil.adjust(startOfQuarterCal, true);

		GregorianCalendar endOfQuarterCal = (GregorianCalendar) startOfQuarterCal.clone();
		endOfQuarterCal.add(Calendar.MONTH, 3);
		endOfQuarterCal.add(Calendar.SECOND, -1);

		// start of year
		GregorianCalendar startOfYearCal = (GregorianCalendar) todayCal.clone();
		CalendarUtil.adjust(startOfYearCal, true);
		// The month is set to January after the month-start adjustment, moving the start back to
		// the year's first month.
		startOfYearCal.set(Calendar.MONTH, Calendar.JANUARY);

		// end of year
		GregorianCalendar endOfYearCal = (GregorianCalendar) startOfYearCal.clone();
		endOfYearCal.add(Calendar.YEAR, 1);
		endOfYearCal.add(Calendar.SECOND, -1);

		LinkedList<Criterion> dateCriteria = null;

		// The loop body runs once. Each matched choice breaks out to the shared store at the end,
		// and the dialog cases return early when nothing is chosen. Text that matches no label
		// also reaches the store, with dateCriteria null.
		do {
			// Stores null, which updateCriteriaAt replaces with the default filterItems list, and
			// returns at once after recording the index.
			if (filter.equals(ALL_DATES)) {
				// no date filter
				dateCriteria = null;

				if (debugLoop == 0) {
					lastDateIndex = dateBox.getSelectedIndex();
					updateCriteriaAt(CriteriaField.DATE, dateCriteria);
					return;
				}
			}

			// If the dialog state is not 1, the box is put back to lastDateIndex and nothing is
			// stored, so the DATE slot keeps its earlier value.
			if (filter.equals(CUSTOM_RANGE)) {
				// use calendar dialog
				PeriodPicker.init(SessionState.mainWindow);

				// nothing chosen?
				if (1 != PeriodPicker.state()) {
					dateBox.setSelectedIndex(lastDateIndex);
					return;
				}

				dateCriteria = Criterion.customRange(PeriodPicker.startDate(), PeriodPicker.endDate());

				break;
			}

			// Plain period labels pass true to range or code 2 to rangeOf; the _EXCLUSIVE labels
			// further down use the same bounds but pass false or code 3.
			if (filter.equals(DAY)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfTodayCal.getTime(), endOfTodayCal.getTime(), true);
				} else {
					dateCriteria = Criterion.rangeOf(2,
							startOfTodayCal.getTime(), endOfTodayCal.getTime());
				}

				break;
			}

			if (filter.equals(WEEK)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfWeekCal.getTime(), endOfWeekCal.getTime(), true);
				} else {
					dateCriteria = Criterion.rangeOf(2, startOfWeekCal.getTime(), endOfWeekCal.getTime());
				}

				break;
			}

			if (filter.equals(MONTH)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfMonthCal.getTime(), endOfMonthCal.getTime(), true);
				} else {
					dateCriteria = Criterion.rangeOf(2,
							startOfMonthCal.getTime(), endOfMonthCal.getTime());
				}

				break;
			}

			if (filter.equals(QUARTER)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfQuarterCal.getTime(), endOfQuarterCal.getTime(), true);
				} else {
					dateCriteria = Criterion.rangeOf(2,
							startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
				}

				break;
			}

			if (filter.equals(YEAR)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfYearCal.getTime(), endOfYearCal.getTime(), true);
				} else {
					dateCriteria = Criterion.rangeOf(2,
							startOfYearCal.getTime(), endOfYearCal.getTime());
				}

				break;
			}

			if (filter.equals(DAY_EXCLUSIVE)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfTodayCal.getTime(), endOfTodayCal.getTime(), false);
				} else {
					dateCriteria = Criterion.rangeOf(3,
							startOfTodayCal.getTime(), endOfTodayCal.getTime());
				}

				break;
			}

			if (filter.equals(WEEK_EXCLUSIVE)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfWeekCal.getTime(), endOfWeekCal.getTime(), false);
				} else {
					dateCriteria = Criterion.rangeOf(3,
							startOfWeekCal.getTime(), endOfWeekCal.getTime());
				}

				break;
			}

			if (filter.equals(MONTH_EXCLUSIVE)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfMonthCal.getTime(), endOfMonthCal.getTime(), false);
				} else {
					dateCriteria = Criterion.rangeOf(3,
							startOfMonthCal.getTime(), endOfMonthCal.getTime());
				}

				break;
			}

			if (filter.equals(QUARTER_EXCLUSIVE)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfQuarterCal.getTime(), endOfQuarterCal.getTime(), false);
				} else {
					dateCriteria = Criterion.rangeOf(3,
							startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
				}

				break;
			}

			if (filter.equals(YEAR_EXCLUSIVE)) {
				if (hasToday) {
					dateCriteria = Criterion.range(startOfYearCal.getTime(), endOfYearCal.getTime(), false);
				} else {
					dateCriteria = Criterion.rangeOf(3,
							startOfYearCal.getTime(), endOfYearCal.getTime());
				}

				break;
			}

			// Range labels pick rangeOpen when a today date was supplied and rangeBounded
			// otherwise.
			if (filter.equals(DAY_RANGE)) {
				if (hasToday) {
					dateCriteria = Criterion.rangeOpen(startOfTodayCal.getTime(), endOfTodayCal.getTime());
				} else {
					dateCriteria = Criterion.rangeBounded(startOfTodayCal.getTime(), endOfTodayCal.getTime());
				}

				break;
			}

			if (filter.equals(WEEK_RANGE)) {
				if (hasToday) {
					dateCriteria = Criterion.rangeOpen(startOfWeekCal.getTime(), endOfWeekCal.getTime());
				} else {
					dateCriteria = Criterion.rangeBounded(startOfWeekCal.getTime(), endOfWeekCal.getTime());
				}

				break;
			}

			if (filter.equals(MONTH_RANGE)) {
				if (hasToday) {
					dateCriteria = Criterion.rangeOpen(startOfMonthCal.getTime(), endOfMonthCal.getTime());
				} else {
					dateCriteria = Criterion.rangeBounded(startOfMonthCal.getTime(), endOfMonthCal.getTime());
				}

				break;
			}

			if (filter.equals(QUARTER_RANGE)) {
				if (hasToday) {
					dateCriteria = Criterion.rangeOpen(startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
				} else {
					dateCriteria = Criterion.rangeBounded(startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
				}

				break;
			}

			if (filter.equals(YEAR_RANGE)) {
				if (hasToday) {
					dateCriteria = Criterion.rangeOpen(startOfYearCal.getTime(), endOfYearCal.getTime());
				} else {
					dateCriteria = Criterion.rangeBounded(startOfYearCal.getTime(), endOfYearCal.getTime());
				}

				break;
			}

			// A cancelled dialog returns without storing anything or touching lastDateIndex; an
			// accepted dialog with a null date leaves dateCriteria null, which stores the default
			// list.
			if (filter.equals(SPECIFIC_DATE)) {
				DatePicker.init(SessionState.mainWindow, DateKind.DATE);

				// nothing chosen?
				if (DatePicker.state() != 1)
					return;

				Date chosenDate = DatePicker.date();

				if (chosenDate != null)
					dateCriteria = Criterion.onDate(chosenDate);
				break;
			}

			// Unlike CUSTOM_RANGE, a cancelled dialog does not return early: it falls through with
			// null and stores the default list.
			if (filter.equals(CUSTOM_PERIOD)) {
				// use calendar dialog
				PeriodPicker.init(SessionState.mainWindow);

				// period chosen?
				if (1 == PeriodPicker.state()) {
					dateCriteria = Criterion.customPeriod(PeriodPicker.startDate(), PeriodPicker.endDate());
				}

				break;
			}

			if (filter.equals(RELATIVE_1)) {
				dateCriteria = Criterion.relative1();
				break;
			}

			if (filter.equals(RELATIVE_2)) {
				dateCriteria = Criterion.relative2();
				break;
			}

			if (filter.equals(RELATIVE_3)) {
				dateCriteria = Criterion.relative3();
				break;
			}

			if (filter.equals(RELATIVE_4)) {
				dateCriteria = Criterion.relative4();
				break;
			}

			if (filter.equals(RELATIVE_5)) {
				dateCriteria = Criterion.relative5();
				break;
			}

			if (filter.equals(RELATIVE_6)) {
				dateCriteria = Criterion.relative6();
				break;
			}

			break;
		} while (true);

		// Recorded after every stored choice, so a later cancelled custom range can return to it.
		lastDateIndex = dateBox.getSelectedIndex();

		updateCriteriaAt(CriteriaField.DATE, dateCriteria);
	}

	public JComboBox getDateBox() {
		return dateBox;
	}

	public JComboBox getLevelBox() {
		return levelBox;
	}

	public JComboBox getResourceBox() {
		return resourceBox;
	}

	public JComboBox getStatusBox() {
		return statusBox;
	}

	public JComboBox getTypeBox() {
		return typeBox;
	}

	/**
	 * Reports showFilters instead of the component's own visibility flag, so setVisible does not
	 * change what this returns.
	 */
	@Override
	public boolean isVisible() {
		return showFilters;
	}

	/**
	 * Applies the mode to every child component (label, boxes and separators), then to the toolbar
	 * itself.
	 */
	@Override
	public void setEnabled(boolean mode) {
		do {
			int debugLoop = debugFlag;

			Component[] components = getComponents();

			for (Component component : components) {
				component.setEnabled(mode);

				if (debugLoop != 0)
					return;

				if (debugLoop != 0)
					break;
			}

			super.setEnabled(mode);

			break;
		} while (true);
	}

	/**
	 * Selects the index-0 entry in each box. Unlike setFilter it leaves updating false, so any
	 * updateCriteriaAt calls these selections cause will rebuild currentFilter.
	 */
	public void reset() {
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);

		selectedFilter = null;
	}

	/**
	 * Returns the field itself, so a caller that changes the list changes this toolbar's criteria.
	 */
	public ArrayList<String> getCriteria() {
		return criteria;
	}

	/**
	 * Text that starts with decoded encoded[2] plus a space is parsed with that prefix removed and
	 * true as the second argument. fillResources builds its extra entries with the same prefix, so
	 * those entries parse this way.
	 */
	private LinkedList<Criterion> parseFilter(String tokens) {
		String exclusiveArg = StringDecoder.decode(encoded[2]) + " ";

		if (tokens.startsWith(exclusiveArg)) {
			String arg = tokens.substring(exclusiveArg.length());

			return Criterion.parse(arg, true, SessionState.settings());
		}

		return Criterion.parse(tokens, false, SessionState.settings());
	}

	public Filter getFilter() {
		return currentFilter;
	}

	/**
	 * Clearing first keeps the list at exactly five entries; adding without clearing would grow it
	 * and shift every ordinal.
	 */
	private void resetCriteria() {
		criteria.clear();
		criteria.add(ALL_STATUS);
		criteria.add(ALL_TYPES);
		criteria.add(ALL_DATES);
		criteria.add(ALL_LEVELS);
		criteria.add(ALL_RESOURCES);
	}

	/**
	 * Does nothing while Lock.isLocked(). A filter whose name tokens contain decoded encoded[0] is
	 * renamed to "" and its values are reset to the ALL_ labels. An empty filter selects index 0
	 * everywhere; otherwise each box selects the stored value for its field.
	 */
	public void setFilter(Filter filter) {
		if (Lock.isLocked())
			return;

		currentFilter = filter;

		// Set before any selection changes so that updateCriteriaAt, if reached during this
		// method, only writes slots.
		updating = true;

		if (currentFilter.nameTokens().contains(StringDecoder.decode(encoded[0]))) {
			currentFilter.setName("");

			// reset all filters
			resetCriteria();
			currentFilter.setValues(criteria);
		}

		do {
			if (filter.isEmpty()) {
				// reset all filters
				getStatusBox().setSelectedIndex(0);
				getTypeBox().setSelectedIndex(0);
				getDateBox().setSelectedIndex(0);
				getLevelBox().setSelectedIndex(0);
				getResourceBox().setSelectedIndex(0);

				if (debugFlag == 0)
					break;
			}

			// Values are read by field ordinal, so the filter needs one entry per field. A
			// non-editable JComboBox ignores setSelectedItem for a value it does not contain,
			// keeping its old selection.
			ArrayList values = filter.values();

			// set
			getStatusBox().setSelectedItem(values.get(CriteriaField.STATUS.ordinal()));
			getTypeBox().setSelectedItem(values.get(CriteriaField.TYPE.ordinal()));
			getDateBox().setSelectedItem(values.get(CriteriaField.DATE.ordinal()));
			getLevelBox().setSelectedItem(values.get(CriteriaField.LEVEL.ordinal()));
			getResourceBox().setSelectedItem(values.get(CriteriaField.RESOURCE.ordinal()));

			// The list is refilled in place rather than replaced, so anything holding the criteria
			// reference sees the new values.
			criteria.clear();
			criteria.addAll(values);

			break;
		} while (true);

		updating = false;
	}

	/**
	 * Writes the same serialization of filterItems into all five slots.
	 */
	public void captureCriteria() {
		SettingsStore settings = SessionState.settings();

		// build current filter
		criteria.set(CriteriaField.STATUS.ordinal(), settings.serialize(filterItems));
		criteria.set(CriteriaField.TYPE.ordinal(), settings.serialize(filterItems));
		criteria.set(CriteriaField.DATE.ordinal(), settings.serialize(filterItems));
		criteria.set(CriteriaField.LEVEL.ordinal(), settings.serialize(filterItems));
		criteria.set(CriteriaField.RESOURCE.ordinal(), settings.serialize(filterItems));
	}

	/**
	 * Refreshes both boxes; the resource list is reloaded from settings rather than passed in.
	 */
	public void setLevelCount(int levels) {
		fillLevels(levels);
		fillResources();
	}

	/**
	 * Clears the box and rebuilds it. For levels = 3 it holds ALL_LEVELS, LEVEL_NONE, "1", "2",
	 * "3"; for 0 or a negative count it keeps only the two fixed entries.
	 */
	private void fillLevels(int levels) {
		int debugLoop = debugFlag;

		JComboBox combo = getLevelBox();
		combo.removeAllItems();

		// add all levels
		combo.addItem(ALL_LEVELS);
		combo.addItem(LEVEL_NONE);
		for (int n = 1; n <= levels; ++n) {
			combo.addItem("" + n);

			if (debugLoop != 0)
				break;
		}
	}

	/**
	 * If loading resources throws an Exception, an error dialog is shown and the box is left
	 * unchanged.
	 */
	private void fillResources() {
		int debugLoop = debugFlag;

		LinkedList<Resource> resources = null;

		try {
			resources = SessionState.settings().resources();
		} catch (OutOfMemoryError outOfMemoryError) {
			throw outOfMemoryError;
		} catch (Exception exception) {
			Dialogs.showError(encoded[3]);
			return;
		}

		// Null and empty names are dropped; duplicates are kept, and Collections.sort orders the
		// rest by case-sensitive String order.
		LinkedList<String> names = new LinkedList<String>();
		for (Resource resource : resources) {
			String name = resource.name();

			if (debugLoop != 0)
				break;

			// prohibit BLANK names
			if (name != null && name.length() > 0)
				names.add(name);
		}

		if (debugLoop == 0)
			Collections.sort(names);

		// populate
		JComboBox combo = getResourceBox();
		combo.removeAllItems();

		// add all resources
		combo.addItem(ALL_RESOURCES);

		do {
			for (String name : names) {
				if (debugLoop != 0)
					break;

				combo.addItem(name);
			}

			// add extra resources
			String exclusiveString = StringDecoder.decode(encoded[2]) + " ";
			for (String extra : SessionState.settings().extraResources()) {
				combo.addItem(exclusiveString + extra);

				if (debugLoop != 0)
					return;
			}

			break;
		} while (true);
	}

	public void onShow() {
		// do nothing
	}

	public void onHide() {
		// do nothing
	}

	/**
	 * Only a non-empty filter list triggers a refresh, and levels are refilled only when a refresh
	 * source was supplied; refreshing marks the rebuild as programmatic.
	 */
	public void onFilterChanged(FilterDefinition selectedFilter, List<FilterDefinition> filters) {
		if (filters != null && filters.size() > 0) {
			refreshing = true;

			if (refreshSource != null)
				fillLevels(refreshSource.levelCount());

			refreshing = false;
		}
	}

	/**
	 * The passed list only triggers the refresh; fillResources reloads names from settings.
	 */
	public void onResourcesChanged(List<Resource> resources) {
		if (resources != null && resources.size() > 0) {
			refreshing = true;

			fillResources();

			refreshing = false;
		}
	}

	/**
	 * The static accessors from here down let the listener classes in this package reach this
	 * toolbar's private members and methods.
	 */
	static FilterOwner getListener(FilterToolBar filterToolBar) {
		return filterToolBar.listener;
	}

	static boolean isRestricted(FilterToolBar filterToolBar) {
		return filterToolBar.showErrorIfRestricted();
	}

	static void updateCriteriaAt(FilterToolBar filterToolBar, CriteriaField criteriaField,
	                             LinkedList<Criterion> list) {
		filterToolBar.updateCriteriaAt(criteriaField, list);
	}

	static boolean isRefreshing(FilterToolBar filterToolBar) {
		return filterToolBar.refreshing;
	}

	static LinkedList<Criterion> parseFilter(FilterToolBar filterToolBar, String tokens) {
		return filterToolBar.parseFilter(tokens);
	}

	/**
	 * Returns the char array unchanged unless the string has exactly one character, in which case
	 * that character is first XORed with '+'.
	 */
	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		do {
			if (chars.length != 1)
				return chars;
		} while (chars.length == 0);

		chars[0] = (char) (chars[0] ^ '+');

		return chars;
	}

	/**
	 * XORs each char in place with mask(i), a key that repeats every five positions, then interns
	 * the result; comparisons elsewhere still use equals.
	 */
	private static String xorDecode(char[] values) {
		int i = 0;
		while (i < values.length) {
			values[i] = (char) (values[i] ^ mask(i));
			i++;
		}
		return new String(values).intern();
	}

	/**
	 * Picks the key by i % 5; remainder 4 falls through to the final return. For example, i = 7
	 * gives remainder 2.
	 */
	private static char mask(int i) {
		switch (i % 5) {
			case 0:
				return (char) 85;
			case 1:
				return (char) 127;
			case 2:
				return (char) 100;
			case 3:
				return (char) 22;
		}
		return (char) 43;
	}
}
