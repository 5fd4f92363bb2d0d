/*
 * Serializable result of a combined search, grouped into four categories; each category pairs a
 * count String with a list of matching entities. Counts and lists are set independently, so
 * nothing here keeps a count equal to its list's size. Every field is null until it is set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 公共搜索 实体
 * 
 */
public class ComSearchEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Counts are held as Strings and must be parsed before any arithmetic.
	 */
	private String jingDianCount;// 景点
	private List<FtSpotEntity> featureSpotList;

	private String xianLuCount;// 线路
	private List<LineEntity> lineList;

	private String daoYouCount;// 导游
	private List<GuideEntity> guideList;

	private String lvXingSheCount;// 旅行社
	private List<AgenciesEntity> agenciesList;

	/**
	 * Returns the stored count string unchanged; it may be null or disagree with
	 * getFeatureSpotList().size().
	 */
	public String getJingDianCount() {
		return jingDianCount;
	}

	public void setJingDianCount(String jingDianCount) {
		this.jingDianCount = jingDianCount;
	}

	public List<FtSpotEntity> getFeatureSpotList() {
		return featureSpotList;
	}

	public void setFeatureSpotList(List<FtSpotEntity> featureSpotList) {
		this.featureSpotList = featureSpotList;
	}

	public String getXianLuCount() {
		return xianLuCount;
	}

	public void setXianLuCount(String xianLuCount) {
		this.xianLuCount = xianLuCount;
	}

	public List<LineEntity> getLineList() {
		return lineList;
	}

	public void setLineList(List<LineEntity> lineList) {
		this.lineList = lineList;
	}

	public String getDaoYouCount() {
		return daoYouCount;
	}

	public void setDaoYouCount(String daoYouCount) {
		this.daoYouCount = daoYouCount;
	}

	public List<GuideEntity> getGuideList() {
		return guideList;
	}

	public void setGuideList(List<GuideEntity> guideList) {
		this.guideList = guideList;
	}

	public String getLvXingSheCount() {
		return lvXingSheCount;
	}

	public void setLvXingSheCount(String lvXingSheCount) {
		this.lvXingSheCount = lvXingSheCount;
	}

	/**
	 * Returns null until setAgenciesList is called.
	 */
	public List<AgenciesEntity> getAgenciesList() {
		return agenciesList;
	}

	public void setAgenciesList(List<AgenciesEntity> agenciesList) {
		this.agenciesList = agenciesList;
	}

}
