/*
 * Holds the summary of one travel route for lists and passes between components through Java
 * serialization. Every field is a String with a plain getter and setter, and no field has a
 * default, so anything unset reads as null.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class LineEntity implements Serializable{
	/**
	 * 路线实体
	 */
	private static final long serialVersionUID = 1L;
	private String id;//线路id
	private String xianLuMingCheng;
	private String xianLuTuPian;
	private String xianLuTuPianBig;
	/**
	 * Unlike LineDetailEntity, there is no "0" default here, so erTongJia is null until set.
	 */
	private String erTongJia;
	private String faTuanPinLv;
	private String chuXingTianShu;
	private String xianLuZhekou;//线路折扣
	private String lvXingShe;//旅行社
	private String isYouHui;//是否有优惠
	private String isZhuTui;//是否有主推
	private String isZhiDing;//是否有指定
	private String xianluPrice;//价格
	private String isTeJia;//是否是特价
	private String xianJia;//现价
	private String isReMen;//是否是热门
	private String yuanJia;//原价
	/**
	 * This pair is spelled getXianluPrice/setXianluPrice with a lowercase l, unlike getXianLuPrice
	 * in LineDetailEntity. Code that copies the price between the two must use each spelling as
	 * written.
	 */
	public String getXianluPrice() {
		return xianluPrice;
	}

	public void setXianluPrice(String xianluPrice) {
		this.xianluPrice = xianluPrice;
	}

	public String getYuanJia() {
		return yuanJia;
	}

	public void setYuanJia(String yuanJia) {
		this.yuanJia = yuanJia;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXianLuMingCheng() {
		return xianLuMingCheng;
	}

	public void setXianLuMingCheng(String xianLuMingCheng) {
		this.xianLuMingCheng = xianLuMingCheng;
	}

	public String getXianLuTuPian() {
		return xianLuTuPian;
	}

	public void setXianLuTuPian(String xianLuTuPian) {
		this.xianLuTuPian = xianLuTuPian;
	}

	public String getXianLuTuPianBig() {
		return xianLuTuPianBig;
	}

	public void setXianLuTuPianBig(String xianLuTuPianBig) {
		this.xianLuTuPianBig = xianLuTuPianBig;
	}

	public String getErTongJia() {
		return erTongJia;
	}

	public void setErTongJia(String erTongJia) {
		this.erTongJia = erTongJia;
	}

	public String getFaTuanPinLv() {
		return faTuanPinLv;
	}

	public void setFaTuanPinLv(String faTuanPinLv) {
		this.faTuanPinLv = faTuanPinLv;
	}

	public String getChuXingTianShu() {
		return chuXingTianShu;
	}

	public void setChuXingTianShu(String chuXingTianShu) {
		this.chuXingTianShu = chuXingTianShu;
	}

	public String getIsYouHui() {
		return isYouHui;
	}

	public void setIsYouHui(String isYouHui) {
		this.isYouHui = isYouHui;
	}

	public String getIsZhuTui() {
		return isZhuTui;
	}

	public void setIsZhuTui(String isZhuTui) {
		this.isZhuTui = isZhuTui;
	}

	public String getIsZhiDing() {
		return isZhiDing;
	}

	public void setIsZhiDing(String isZhiDing) {
		this.isZhiDing = isZhiDing;
	}

	public String getXianLuZhekou() {
		return xianLuZhekou;
	}

	public void setXianLuZhekou(String xianLuZhekou) {
		this.xianLuZhekou = xianLuZhekou;
	}

	public String getLvXingShe() {
		return lvXingShe;
	}

	public void setLvXingShe(String lvXingShe) {
		this.lvXingShe = lvXingShe;
	}

	public String getXianJia() {
		return xianJia;
	}

	public void setXianJia(String xianJia) {
		this.xianJia = xianJia;
	}

	public String getIsTeJia() {
		return isTeJia;
	}

	public void setIsTeJia(String isTeJia) {
		this.isTeJia = isTeJia;
	}

	public String getIsReMen() {
		return isReMen;
	}

	public void setIsReMen(String isReMen) {
		this.isReMen = isReMen;
	}
	
}
