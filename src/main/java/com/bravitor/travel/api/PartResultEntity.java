/*
 * Pairs a result string with riqi; both are serialized and stay null until set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PartResultEntity implements Serializable {
	/**
	 * A fixed id keeps serialized copies compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String result;
	private String riqi;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
}
