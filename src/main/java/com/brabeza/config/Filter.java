package com.brabeza.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// a named filter: one criteria text for each of the toolbar's boxes
public class Filter {
	private String name;
	private ArrayList<String> values;

	public Filter(String name, ArrayList<String> values) {
		this.name = name;
		setValues(values);
	}

	public String name() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// the words of the name
	public List<String> nameTokens() {
		return Arrays.asList(name.trim().split("\\s+"));
	}

	public ArrayList<String> values() {
		return values;
	}

	// keeps a copy, so that the filter doesn't change with the list it was given
	public void setValues(ArrayList<String> values) {
		this.values = new ArrayList<String>(values);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
