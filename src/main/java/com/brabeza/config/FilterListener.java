package com.brabeza.config;

import java.util.List;

import com.brabeza.FilterDefinition;
import com.brabeza.Resource;

// Receives the changes of the filter definitions and of the resources (the filter toolbar is one).
public interface FilterListener {
	void onFilterChanged(FilterDefinition selectedFilter, List<FilterDefinition> filters);

	void onResourcesChanged(List<Resource> resources);
}
