/*
 * Holds an id, name, address and lv, all strings that stay null until set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PhotoMatchFtspot implements Serializable {
	/**
	 * Fixed serialization id, so copies made before compatible changes still read.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private String lv;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}
}
