package com.brabeza;

// a named resource that the filter toolbar's resource box offers
public class Resource {
	private String name;

	public Resource(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
