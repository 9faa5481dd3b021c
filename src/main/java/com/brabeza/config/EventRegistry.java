package com.brabeza.config;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.FilterDefinition;
import com.brabeza.Resource;

// Keeps the registered filter/refresh listeners and passes the main window's events on to them.
public class EventRegistry {
	private static final EventRegistry instance = new EventRegistry();

	private final ArrayList<FilterListener> filterListeners = new ArrayList<FilterListener>();
	private final ArrayList<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

	private EventRegistry() {
	}

	public static EventRegistry instance() {
		return instance;
	}

	public <T extends FilterListener & RefreshListener> void register(T listener) {
		filterListeners.add(listener);
		refreshListeners.add(listener);
	}

	public void fireShow() {
		for (RefreshListener listener : refreshListeners)
			listener.onShow();
	}

	public void fireHide() {
		for (RefreshListener listener : refreshListeners)
			listener.onHide();
	}

	public void fireFilterChanged(FilterDefinition selectedFilter, List<FilterDefinition> filters) {
		for (FilterListener listener : filterListeners)
			listener.onFilterChanged(selectedFilter, filters);
	}

	public void fireResourcesChanged(List<Resource> resources) {
		for (FilterListener listener : filterListeners)
			listener.onResourcesChanged(resources);
	}
}
