/*
 * Tests the filter toolbar against settings written to temporary files, with the test itself
 * acting as owner and refresh source. notifyFilter counts notices and keeps the last rebuild flag,
 * and levelCount answers 3. Each test starts from settings naming resources b and a plus extra
 * resource x, applied before the toolbar is built. The applied settings are cleared afterwards.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.Criterion;
import com.brabeza.FilterDefinition;
import com.brabeza.SettingsStore;

public class FilterToolBarTest implements FilterOwner, RefreshSource {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Notices received; tests reset it after setup steps that may also notify.
	 */
	private int notified = 0;
	private boolean rebuild = false;
	private FilterToolBar toolBar;

	public void notifyFilter(boolean rebuild, FilterToolBar filterToolBar) {
		notified++;
		this.rebuild = rebuild;
	}

	/**
	 * Fixed at 3 so a filter-changed event refills the level box to a known size.
	 */
	public int levelCount() {
		return 3;
	}

	private SettingsStore settings(String text) throws IOException {
		File file = folder.newFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return SettingsStore.load(file.getPath());
	}

	@Before
	public void setUp() throws IOException {
		// The shared store is replaced and applied before the toolbar is built.
		SessionState.settings = settings("resources=b, a\nextraResources=x\n");
		new UiHelper().applySettings(SessionState.settings);
		toolBar = new FilterToolBar("", this, this);
	}

	@After
	public void tearDown() {
		new UiHelper().applySettings(null);
	}

	private String criteriaAt(CriteriaField field) {
		// The criteria hold one string per field, indexed by the field's ordinal.
		return toolBar.getCriteria().get(field.ordinal());
	}

	@Test
	public void choicesReachTheCriteriaAndTheOwner() {
		// Setting the level count may notify, so the counter is reset after it.
		toolBar.setLevelCount(2);
		notified = 0;

		toolBar.getLevelBox().setSelectedItem("2");
		LinkedList<Criterion> level = Criterion.parse(criteriaAt(CriteriaField.LEVEL));
		assertTrue(level.get(0).matches("2"));
		assertFalse(level.get(0).matches("1"));
		assertEquals(1, notified);
		assertTrue(rebuild);
		// The toolbar's criteria equal its filter's values.
		assertEquals(toolBar.getCriteria(), toolBar.getFilter().values());

		toolBar.getResourceBox().setSelectedItem("a");
		assertTrue(Criterion.parse(criteriaAt(CriteriaField.RESOURCE)).get(0).matches("a"));
		// Index 3 is the extra resource x, after the first entry and the sorted a and b.
		toolBar.getResourceBox().setSelectedIndex(3);
		assertTrue(Criterion.parse(criteriaAt(CriteriaField.RESOURCE)).get(0).matches("x"));

		// the labels are empty, so any date choice reads as all dates
		toolBar.getDateBox().setSelectedIndex(5);
		LinkedList<Criterion> dates = Criterion.parse(criteriaAt(CriteriaField.DATE));
		assertEquals(1, dates.size());
		assertTrue(dates.get(0).matches(new Date(0)));
		// Four notices in all: the level choice, the two resource choices and the date choice.
		assertEquals(4, notified);
	}

	@Test
	public void levelsAndResourcesRefillFromTheSettingsAndTheRegistry() throws IOException {
		toolBar.setLevelCount(2);
		JComboBox resources = toolBar.getResourceBox();
		// With 2 levels the box holds four items with 2 last, so two items come before the level
		// numbers.
		assertEquals(4, toolBar.getLevelBox().getItemCount());
		assertEquals("2", toolBar.getLevelBox().getItemAt(3));
		// Resources are sorted, a before b, and the extra resource comes last with text ending in
		// a space and x.
		assertEquals(4, resources.getItemCount());
		assertEquals("a", resources.getItemAt(1));
		assertEquals("b", resources.getItemAt(2));
		assertTrue(((String) resources.getItemAt(3)).endsWith(" x"));

		notified = 0;
		ArrayList<FilterDefinition> filters = new ArrayList<FilterDefinition>();
		filters.add(new FilterDefinition(""));
		EventRegistry.instance().fireFilterChanged(filters.get(0), filters);
		// The event makes the toolbar ask levelCount, 3 here, so the box grows to five items.
		assertEquals(5, toolBar.getLevelBox().getItemCount());

		SessionState.settings = settings("resources=c\n");
		EventRegistry.instance().fireResourcesChanged(SessionState.settings.resources());
		// The new list replaces the old one, leaving the first entry and c; neither refill
		// notified the owner.
		assertEquals(2, resources.getItemCount());
		assertEquals("c", resources.getItemAt(1));
		assertEquals(0, notified);
	}

	@Test
	public void aFilterIsSetAndReset() {
		toolBar.getStatusBox().setSelectedIndex(3);
		toolBar.getTypeBox().setSelectedIndex(2);

		// An empty filter puts each box back on its first item and restores five default criteria.
		toolBar.setFilter(new Filter("", new ArrayList<String>()));
		assertEquals(0, toolBar.getStatusBox().getSelectedIndex());
		assertEquals(0, toolBar.getTypeBox().getSelectedIndex());
		assertEquals(5, toolBar.getCriteria().size());
		assertEquals(FilterToolBar.ALL_STATUS, criteriaAt(CriteriaField.STATUS));

		toolBar.getTypeBox().setSelectedIndex(2);
		((JMenuItem) toolBar.getComponentPopupMenu().getComponent(0)).doClick();
		assertEquals(0, toolBar.getTypeBox().getSelectedIndex());
	}

	@Test
	public void aRestrictedSessionShowsItsMessageAndKeepsTheFilter() throws IOException {
		toolBar.setLevelCount(2);
		String before = criteriaAt(CriteriaField.LEVEL);
		// With these settings the toolbar refuses the choice and shows a modal message.
		new UiHelper().applySettings(settings("enabled=true\n"));
		notified = 0;

		// ModalCloser closes the modal message and counts what it closes; the refused choice
		// leaves the level criterion unchanged and sends no notice.
		ModalCloser closer = new ModalCloser();
		toolBar.getLevelBox().setSelectedItem("2");
		closer.stop();

		assertEquals(1, closer.closed);
		assertEquals(before, criteriaAt(CriteriaField.LEVEL));
		assertEquals(0, notified);
	}
}
