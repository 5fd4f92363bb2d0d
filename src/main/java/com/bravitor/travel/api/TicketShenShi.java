/*
 * A province together with its cities, built by TicketShenShiBuilder for getTicketProvinceS() from
 * the same common/province.action answer that flatter province types are read from.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class TicketShenShi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String provinceId;
	private String provinceName;
	/**
	 * Has no initial value, so getCitys returns null until a builder or caller sets it; any code
	 * that loops over it must handle that case.
	 */
	private List<TicketShi> citys;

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

	public List<TicketShi> getCitys() {
		return citys;
	}

	public void setCitys(List<TicketShi> citys) {
		this.citys = citys;
	}
}
