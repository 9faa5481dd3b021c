package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Criterion;
import com.brabeza.Operator;

// The common flow of the filter toolbar's box listeners: store the box's criteria, then tell the owner.
abstract class BoxListener extends AbstractAction {
	final FilterToolBar toolBar;
	final CriteriaField field;
	private final String allLabel;

	BoxListener(FilterToolBar toolBar, CriteriaField field, String allLabel) {
		this.toolBar = toolBar;
		this.field = field;
		this.allLabel = allLabel;
	}

	public void actionPerformed(ActionEvent event) {
		if (FilterToolBar.isRefreshing(toolBar))
			return;

		// shows the message itself; the filter stays as it was
		if (FilterToolBar.isRestricted(toolBar))
			return;

		Object item = ((JComboBox) event.getSource()).getSelectedItem();

		// a box being refilled has no selected item: same as "all"
		if (item != null && item.equals(allLabel))
			item = null;

		store(item);

		FilterToolBar.getListener(toolBar).notifyFilter(true, toolBar);
	}

	// stores the criteria of the selected item (null: "all", no criteria)
	void store(Object item) {
		LinkedList<Criterion> list = null;

		if (item != null)
			list = criteria(item);

		FilterToolBar.updateCriteriaAt(toolBar, field, list);
	}

	// the criteria of a selected item other than "all": the field must equal the item
	LinkedList<Criterion> criteria(Object item) {
		LinkedList<Criterion> list = new LinkedList<Criterion>();
		list.add(new Criterion(field.ordinal(), Operator.EQUALS, item, null, true));

		return list;
	}
}
