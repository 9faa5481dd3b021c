package com.brabeza.config;

import java.util.LinkedList;

import com.brabeza.Criterion;

// Filters by the resource chosen in the filter toolbar's resource box.
public class ResourceListener extends BoxListener {
	public ResourceListener(FilterToolBar toolBar) {
		super(toolBar, CriteriaField.RESOURCE, FilterToolBar.ALL_RESOURCES);
	}

	@Override
	LinkedList<Criterion> criteria(Object item) {
		return FilterToolBar.parseFilter(toolBar, item.toString());
	}
}
