/*
 * Serializable search result holding four groups, each a count string beside a list, for
 * FtSpotEntity, LineEntity, GuideEntity and AgenciesEntity items; all start null and are set
 * independently through plain accessors.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class SearchEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each count is a String and is not derived from its list, so jingDianCount may read "120"
	 * beside a list of 20 items; callers parse counts themselves.
	 */
	private String jingDianCount;  //景点总数量
	/**
	 * The lists start null rather than empty, so callers check before iterating, and serializing
	 * this object needs each list and its elements to be serializable.
	 */
	private List<FtSpotEntity> jingDianList;
	private String xianLuCount;//线路总数量
	private List<LineEntity> xianLuList;
	private String daoYouCount;//导游总数量
	private List<GuideEntity> daoYouList;
	private String lvXingSheCount;//旅行社总数量
	private List<AgenciesEntity> lvXingSheList;
	
	public String getJingDianCount() {
		return jingDianCount;
	}
	public void setJingDianCount(String jingDianCount) {
		this.jingDianCount = jingDianCount;
	}
	public List<FtSpotEntity> getJingDianList() {
		return jingDianList;
	}
	public void setJingDianList(List<FtSpotEntity> jingDianList) {
		this.jingDianList = jingDianList;
	}
	public String getXianLuCount() {
		return xianLuCount;
	}
	public void setXianLuCount(String xianLuCount) {
		this.xianLuCount = xianLuCount;
	}
	public List<LineEntity> getXianLuList() {
		return xianLuList;
	}
	public void setXianLuList(List<LineEntity> xianLuList) {
		this.xianLuList = xianLuList;
	}
	public String getDaoYouCount() {
		return daoYouCount;
	}
	public void setDaoYouCount(String daoYouCount) {
		this.daoYouCount = daoYouCount;
	}
	public List<GuideEntity> getDaoYouList() {
		return daoYouList;
	}
	public void setDaoYouList(List<GuideEntity> daoYouList) {
		this.daoYouList = daoYouList;
	}
	public String getLvXingSheCount() {
		return lvXingSheCount;
	}
	public void setLvXingSheCount(String lvXingSheCount) {
		this.lvXingSheCount = lvXingSheCount;
	}
	public List<AgenciesEntity> getLvXingSheList() {
		return lvXingSheList;
	}
	public void setLvXingSheList(List<AgenciesEntity> lvXingSheList) {
		this.lvXingSheList = lvXingSheList;
	}
	
}
