package com.brabeza.config;

// the filter toolbar's boxes, in the order of its criteria
public enum CriteriaField {
	STATUS, TYPE, DATE, LEVEL, RESOURCE
}
