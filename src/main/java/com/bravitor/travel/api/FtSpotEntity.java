/*
 * A serializable holder of fifteen String fields, each with a plain getter and setter and no other
 * logic. Every field starts as null, and no method checks, trims or converts a value. Several
 * fields share names with FtSpotDetailEntity, but this class also carries juli and jingQuLogo_big,
 * which that class lacks.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class FtSpotEntity implements Serializable {
	/**
	 * Fixed at 1L so stored or sent instances keep deserializing after compatible edits; change it
	 * if a field is removed or retyped.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 景区id
	/**
	 * Kept as a String, so callers that compare or sort by it must parse it themselves.
	 */
	private String juli;// 距离
	private String jingQuMingCheng;
	private String jingQuLeiXing;
	private String yuanJia;
	/**
	 * Independent of yuanJia; nothing here keeps the two consistent, so set them together.
	 */
	private String yuanJiaFlag;
	/**
	 * Named differently from jingQuDengJi in FtSpotDetailEntity (as duanJianJie differs from
	 * jingQuJianJie), so copying between the classes must map these by hand.
	 */
	private String jingQuJiBie;
	private String kaiFangShiJian;
	private String jingQuDiZhi;
	private String duanJianJie;
	private String jiLuShiJian;
	private String jingQuLogo;
	/**
	 * Separate from jingQuLogo; each setter touches only its own field.
	 */
	private String jingQuLogo_big;
	private String youLanShiChang;
	private String guiShu;

	public String getJingQuLogo_big() {
		return jingQuLogo_big;
	}

	public void setJingQuLogo_big(String jingQuLogo_big) {
		this.jingQuLogo_big = jingQuLogo_big;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJingQuMingCheng() {
		return jingQuMingCheng;
	}

	public void setJingQuMingCheng(String jingQuMingCheng) {
		this.jingQuMingCheng = jingQuMingCheng;
	}

	public String getJingQuLeiXing() {
		return jingQuLeiXing;
	}

	public void setJingQuLeiXing(String jingQuLeiXing) {
		this.jingQuLeiXing = jingQuLeiXing;
	}

	public String getYuanJia() {
		return yuanJia;
	}

	public void setYuanJia(String yuanJia) {
		this.yuanJia = yuanJia;
	}

	public String getYuanJiaFlag() {
		return yuanJiaFlag;
	}

	public void setYuanJiaFlag(String yuanJiaFlag) {
		this.yuanJiaFlag = yuanJiaFlag;
	}

	public String getJingQuJiBie() {
		return jingQuJiBie;
	}

	public void setJingQuJiBie(String jingQuJiBie) {
		this.jingQuJiBie = jingQuJiBie;
	}

	public String getKaiFangShiJian() {
		return kaiFangShiJian;
	}

	public void setKaiFangShiJian(String kaiFangShiJian) {
		this.kaiFangShiJian = kaiFangShiJian;
	}

	public String getJingQuDiZhi() {
		return jingQuDiZhi;
	}

	public void setJingQuDiZhi(String jingQuDiZhi) {
		this.jingQuDiZhi = jingQuDiZhi;
	}

	public String getDuanJianJie() {
		return duanJianJie;
	}

	public void setDuanJianJie(String duanJianJie) {
		this.duanJianJie = duanJianJie;
	}

	public String getJiLuShiJian() {
		return jiLuShiJian;
	}

	public void setJiLuShiJian(String jiLuShiJian) {
		this.jiLuShiJian = jiLuShiJian;
	}

	public String getJingQuLogo() {
		return jingQuLogo;
	}

	public void setJingQuLogo(String jingQuLogo) {
		this.jingQuLogo = jingQuLogo;
	}

	public String getYouLanShiChang() {
		return youLanShiChang;
	}

	public void setYouLanShiChang(String youLanShiChang) {
		this.youLanShiChang = youLanShiChang;
	}

	public String getGuiShu() {
		return guiShu;
	}

	public void setGuiShu(String guiShu) {
		this.guiShu = guiShu;
	}

}
