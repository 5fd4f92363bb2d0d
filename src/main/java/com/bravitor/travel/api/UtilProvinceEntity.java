/*
 * One province as UtilProvinceBuilder reads it from common/province.action for getProvinceList().
 * It holds only the province id and its display name.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class UtilProvinceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String provinceId;
	private String provinceName;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
