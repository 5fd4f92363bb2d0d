/*
 * Carries a ticket listing's fields plus two more values, buyType and gmsl, and lets Android pass
 * it between components as a Parcel. CREATOR calls the private Parcel constructor, which fills the
 * fields through readFromParcel; writeToParcel writes twenty-one strings that readFromParcel reads
 * back in the same sequence. Position alone links the two methods, so any field change must be
 * made identically in both. Every value, prices and counts included, stays an unparsed string.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketEntity implements Parcelable{
	
	/**
	 * Declared first but carried near the end of the parcel, between addTimeStr and cityName; the
	 * parcel order follows writeToParcel, not declaration order.
	 */
	private String buyType;
	
	private String gmsl;
	
	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getGmsl() {
		return gmsl;
	}

	public void setGmsl(String gmsl) {
		this.gmsl = gmsl;
	}

	private static final long serialVersionUID = 1L;

	private String id;// 主键ID
	
	private String jingdianId;// 景点ID
	
	private String jingQuMingCheng;// 景点名称
	
	private String jingQuLogo;// 景点LOGO
	
	private String jingQuJiBie;
	
	private String jqdzOther;// 景区地址
	
	private String jingDu;// 经度
	
	private String weiDu;// 纬度
	
	private String yuanjia;// 原价
	
	private String xianjia;// 现价
	
	private String xuzhi;// 须知
	
	private String tishi;// 提示
	
	private String flag;
	
	private String shanchu;// 是否删除
	
	private String oldTime;
	
	private String addTime;
	
	private String oldTimeStr;
	
	private String addTimeStr;
	
	/**
	 * Last string in the parcel, so a field appended after it must go last in both writeToParcel
	 * and readFromParcel.
	 */
	private String cityName;// 城市名字

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Leaves every field null until a setter runs; no defaults are filled in.
	 */
	public TicketEntity() {

	}
	
	/**
	 * Reachable from outside the class only through CREATOR; it expects a Parcel positioned at the
	 * start of writeToParcel's output.
	 */
	private TicketEntity(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Android finds this public static field by name when unparceling; newArray returns an array
	 * of the requested size with every slot null.
	 */
	public static final Parcelable.Creator<TicketEntity> CREATOR = new Creator<TicketEntity>() {

		@Override
		public TicketEntity createFromParcel(Parcel source) {
			return new TicketEntity(source);
		}

		@Override
		public TicketEntity[] newArray(int size) {
			return new TicketEntity[size];
		}
	};

	/**
	 * The nineteenth string written is gmsl, the twentieth buyType and the twenty-first cityName;
	 * readFromParcel must take them in that sequence. The flags argument is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(jingdianId);
		dest.writeString(jingQuMingCheng);
		dest.writeString(jingQuLogo);
		dest.writeString(jingQuJiBie);
		dest.writeString(jqdzOther);
		dest.writeString(jingDu);
		dest.writeString(weiDu);
		dest.writeString(yuanjia);
		dest.writeString(xianjia);
		dest.writeString(xuzhi);
		dest.writeString(tishi);
		dest.writeString(flag);
		dest.writeString(shanchu);
		dest.writeString(oldTime);
		dest.writeString(addTime);
		dest.writeString(oldTimeStr);
		dest.writeString(addTimeStr);
		dest.writeString(gmsl);
		dest.writeString(buyType);
		dest.writeString(cityName);
	}
	
	/**
	 * Mirrors writeToParcel one for one; swapping the gmsl and buyType reads would put each value
	 * into the other's field, and a value written as null reads back as null.
	 */
	private void readFromParcel(Parcel in){
		id = in.readString();
		jingdianId = in.readString();
		jingQuMingCheng = in.readString();
		jingQuLogo = in.readString();
		jingQuJiBie = in.readString();
		jqdzOther = in.readString();
		jingDu = in.readString();
		weiDu = in.readString();
		yuanjia = in.readString();
		xianjia = in.readString();
		xuzhi = in.readString();
		tishi = in.readString();
		flag = in.readString();
		shanchu = in.readString();
		oldTime = in.readString();
		addTime = in.readString();
		oldTimeStr = in.readString();
		addTimeStr = in.readString();
		gmsl = in.readString();
		buyType = in.readString();
		cityName = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJingdianId() {
		return jingdianId;
	}

	public void setJingdianId(String jingdianId) {
		this.jingdianId = jingdianId;
	}

	public String getJingQuMingCheng() {
		return jingQuMingCheng;
	}

	public void setJingQuMingCheng(String jingQuMingCheng) {
		this.jingQuMingCheng = jingQuMingCheng;
	}

	public String getJingQuLogo() {
		return jingQuLogo;
	}

	public void setJingQuLogo(String jingQuLogo) {
		this.jingQuLogo = jingQuLogo;
	}

	public String getJingQuJiBie() {
		return jingQuJiBie;
	}

	public void setJingQuJiBie(String jingQuJiBie) {
		this.jingQuJiBie = jingQuJiBie;
	}

	public String getJqdzOther() {
		return jqdzOther;
	}

	public void setJqdzOther(String jqdzOther) {
		this.jqdzOther = jqdzOther;
	}

	public String getJingDu() {
		return jingDu;
	}

	public void setJingDu(String jingDu) {
		this.jingDu = jingDu;
	}

	public String getWeiDu() {
		return weiDu;
	}

	public void setWeiDu(String weiDu) {
		this.weiDu = weiDu;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}

	public String getXianjia() {
		return xianjia;
	}

	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}

	public String getXuzhi() {
		return xuzhi;
	}

	public void setXuzhi(String xuzhi) {
		this.xuzhi = xuzhi;
	}

	public String getTishi() {
		return tishi;
	}

	public void setTishi(String tishi) {
		this.tishi = tishi;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getShanchu() {
		return shanchu;
	}

	public void setShanchu(String shanchu) {
		this.shanchu = shanchu;
	}

	public String getOldTime() {
		return oldTime;
	}

	public void setOldTime(String oldTime) {
		this.oldTime = oldTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getOldTimeStr() {
		return oldTimeStr;
	}

	public void setOldTimeStr(String oldTimeStr) {
		this.oldTimeStr = oldTimeStr;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
