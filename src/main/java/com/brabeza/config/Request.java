package com.brabeza.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.brabeza.SettingsStore;

// a filter sent to the server with the session's settings, as a form post
public class Request {
	private SettingsStore config;
	private Filter filter;

	public Request(SettingsStore config, Filter filter) {
		this.config = config;
		this.filter = filter;
	}

	// the form: the filter's name, one criteria field each box, and the settings' excluded ids
	String body() throws UnsupportedEncodingException {
		StringBuffer body = new StringBuffer("name=" + URLEncoder.encode(filter.name(), "UTF-8"));
		for (String value : filter.values())
			body.append("&criteria=").append(URLEncoder.encode(value, "UTF-8"));
		for (Integer id : config.getExcludedIds())
			body.append("&excluded=").append(id);
		return body.toString();
	}
}
