/*
 * Serializable bean for one farm as shown in a personal list. It holds id, name, phone, a small
 * and a large logo, a type, an address and a distance, all as strings with plain getters and
 * setters. Distance is text, so any sorting or arithmetic on juLi requires the caller to parse it
 * first. The field and accessors for the address keep the spelling farmAddrss, which callers must
 * match.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 点滴分享 个人界面 我的农庄
 * 
 */
public class FarmEntity implements Serializable {
	/**
	 * Fixed at 1L, so serialized copies stay loadable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String farmId;
	private String farmMingCheng;// farmName
	private String farmPhoneNum;// farmPhone
	private String farmTuPian;// simpleLogo
	private String farmType;// simplePeriod
	private String farmAddrss;// simpleAddress
	private String bigLogo;// bigLogo
	private String juLi;// juli 

	 
	/**
	 * Returns the field spelled farmAddrss; its setter sits further down, after the juLi
	 * accessors.
	 */
	public String getFarmAddrss() {
		return farmAddrss;
	}

	public String getBigLogo() {
		return bigLogo;
	}

	public void setBigLogo(String bigLogo) {
		this.bigLogo = bigLogo;
	}

	public String getJuLi() {
		return juLi;
	}

	public void setJuLi(String juLi) {
		this.juLi = juLi;
	}

	public void setFarmAddrss(String farmAddrss) {
		this.farmAddrss = farmAddrss;
	}

	public String getFarmId() {
		return farmId;
	}

	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}

	public String getFarmMingCheng() {
		return farmMingCheng;
	}

	public void setFarmMingCheng(String farmMingCheng) {
		this.farmMingCheng = farmMingCheng;
	}

	public String getFarmTuPian() {
		return farmTuPian;
	}

	public void setFarmTuPian(String farmTuPian) {
		this.farmTuPian = farmTuPian;
	}

	public String getFarmType() {
		return farmType;
	}

	public void setFarmType(String farmType) {
		this.farmType = farmType;
	}

	public String getFarmPhoneNum() {
		return farmPhoneNum;
	}

	public void setFarmPhoneNum(String farmPhoneNum) {
		this.farmPhoneNum = farmPhoneNum;
	}
 
}
