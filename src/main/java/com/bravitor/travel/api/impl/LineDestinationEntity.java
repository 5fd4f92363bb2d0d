/*
 * Serializable holder for the two destination strings filled by LineDestinationBuilder and
 * LineIndexBuilder.
 */
package com.bravitor.travel.api.impl;

import java.io.Serializable;

public class LineDestinationEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String shiName;
	
	private String shiId;

	public String getShiName() {
		return shiName;
	}

	public void setShiName(String shiName) {
		this.shiName = shiName;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}
	
	
}
