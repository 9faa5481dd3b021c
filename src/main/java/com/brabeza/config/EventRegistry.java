/*
 * A single shared instance keeps the listeners in registration order and calls each of them, in
 * that order, on every fire call. Nothing removes a listener, and one registered twice is called
 * twice.
 */
package com.brabeza.config;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.FilterDefinition;
import com.brabeza.Resource;

// Keeps the registered filter listeners and passes the filter and resource events on to them.
public class EventRegistry {
	private static final EventRegistry instance = new EventRegistry();

	private final ArrayList<FilterListener> filterListeners = new ArrayList<FilterListener>();

	private EventRegistry() {
	}

	public static EventRegistry instance() {
		return instance;
	}

	/**
	 * The listener must be a FilterListener and a RefreshListener, though only its FilterListener
	 * side is stored and called.
	 */
	public <T extends FilterListener & RefreshListener> void register(T listener) {
		filterListeners.add(listener);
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
