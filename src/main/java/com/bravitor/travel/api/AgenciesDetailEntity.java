/*
 * Carries one agency's detail as strings plus a list of LineEntity items, so that the whole object
 * can be passed through Java serialization.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class AgenciesDetailEntity implements Serializable {
	/**
	 * Fixed rather than computed by the runtime, so adding fields later does not break reading
	 * older serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String gongSiDianHua;
	private String diZhi;
	private String gongSiChuanZhen;
	private String logo;
	/**
	 * Serialized with the entity, so each LineEntity must be Serializable too; it stays null until
	 * set, and the getter hands back the stored list, not a copy.
	 */
	private List<LineEntity> lineList;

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

	public String getGongSiDianHua() {
		return gongSiDianHua;
	}

	public void setGongSiDianHua(String gongSiDianHua) {
		this.gongSiDianHua = gongSiDianHua;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getGongSiChuanZhen() {
		return gongSiChuanZhen;
	}

	public void setGongSiChuanZhen(String gongSiChuanZhen) {
		this.gongSiChuanZhen = gongSiChuanZhen;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<LineEntity> getLineList() {
		return lineList;
	}

	public void setLineList(List<LineEntity> lineList) {
		this.lineList = lineList;
	}
}
