/*
 * Pairs a display name with a URL, both stored as plain Strings with no checking.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class ThemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
