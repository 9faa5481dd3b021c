package com.brabeza;

// a named filter that the filter listeners are told about
public class FilterDefinition {
	private String name;

	public FilterDefinition(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
