/*
 * Carries the detail record of one scenic spot or farm and lets it travel between Android
 * components as a Parcelable. The record covers name, phone, address, coordinates, opening hours,
 * route, description, parking and two presence flags, plus a list of carousel pictures.
 * writeToParcel writes the nineteen string fields in declaration order, and readFromParcel reads
 * them back in that same order, reached through CREATOR and the private Parcel constructor. The
 * picture list is neither written nor read, so an instance rebuilt from a parcel has a null
 * lunbPicList until setLunbPicList is called.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FarmDetailEntity implements Parcelable {

	private static final long serialVersionUID = 1L;
	private String id;// 风景点ID
	private String mingCheng;// 风景点名称
	private String lianXiDianHua;// 联系电话
	/**
	 * Logo is capitalized, so setLogo assigns it without this; its parameter, logo, does not
	 * shadow the field.
	 */
	private String Logo;// LOGO
	private String diZhi;// 地址
	private String mddShi;// 目的地
	private String biaoZhiXingJianZhu;// 标志性建筑
	private String jingDu;// 经度
	private String weiDu;// 纬度
	private String yingYeShiJian;// 营业时间
	private String jiaoTongLuXian;// 交通路线
	private String weiZhi;// 位置
	private String type;// 类型
	private String jianJie;// 简介
	private String teSe;// 特色
	private String tingCheWei;// 停车位
	private String shuaKaFlag;// 是否可刷卡标志（有标志说明都可以，没标志就不可以）
	private String yuDingFlag;// 是否可以预定标志 （有标志说明可以，没有标志就不可以）
	private String beiZhu;// 备注
	/**
	 * The getter and setter below hand this list over by plain assignment, so caller and entity
	 * share one list object and changes on either side show on both.
	 */
	private List<PictureEntity>lunbPicList;

	public List<PictureEntity> getLunbPicList() {
		return lunbPicList;
	}

	public void setLunbPicList(List<PictureEntity> lunbPicList) {
		this.lunbPicList = lunbPicList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMingCheng() {
		return mingCheng;
	}

	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}

	public String getLianXiDianHua() {
		return lianXiDianHua;
	}

	public void setLianXiDianHua(String lianXiDianHua) {
		this.lianXiDianHua = lianXiDianHua;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getMddShi() {
		return mddShi;
	}

	public void setMddShi(String mddShi) {
		this.mddShi = mddShi;
	}

	public String getBiaoZhiXingJianZhu() {
		return biaoZhiXingJianZhu;
	}

	public void setBiaoZhiXingJianZhu(String biaoZhiXingJianZhu) {
		this.biaoZhiXingJianZhu = biaoZhiXingJianZhu;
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

	public String getYingYeShiJian() {
		return yingYeShiJian;
	}

	public void setYingYeShiJian(String yingYeShiJian) {
		this.yingYeShiJian = yingYeShiJian;
	}

	public String getJiaoTongLuXian() {
		return jiaoTongLuXian;
	}

	public void setJiaoTongLuXian(String jiaoTongLuXian) {
		this.jiaoTongLuXian = jiaoTongLuXian;
	}

	public String getWeiZhi() {
		return weiZhi;
	}

	public void setWeiZhi(String weiZhi) {
		this.weiZhi = weiZhi;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJianJie() {
		return jianJie;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public String getTeSe() {
		return teSe;
	}

	public void setTeSe(String teSe) {
		this.teSe = teSe;
	}

	public String getTingCheWei() {
		return tingCheWei;
	}

	public void setTingCheWei(String tingCheWei) {
		this.tingCheWei = tingCheWei;
	}

	public String getShuaKaFlag() {
		return shuaKaFlag;
	}

	public void setShuaKaFlag(String shuaKaFlag) {
		this.shuaKaFlag = shuaKaFlag;
	}

	public String getYuDingFlag() {
		return yuDingFlag;
	}

	public void setYuDingFlag(String yuDingFlag) {
		this.yuDingFlag = yuDingFlag;
	}

	public String getBeiZhu() {
		return beiZhu;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	/**
	 * No file descriptors or other special objects are parcelled, so no content flags are
	 * reported.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Each writeString here is matched by a readString at the same position in readFromParcel.
	 * Inserting a field in only one of the two shifts every later value. For example, an extra
	 * string written just before type would be read into type, each later field would get its
	 * predecessor's value, and beiZhu would end up holding yuDingFlag.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(mingCheng);
		dest.writeString(lianXiDianHua);
		dest.writeString(Logo);
		dest.writeString(diZhi);
		dest.writeString(mddShi);
		dest.writeString(biaoZhiXingJianZhu);
		dest.writeString(jingDu);
		dest.writeString(weiDu);
		dest.writeString(yingYeShiJian);
		dest.writeString(jiaoTongLuXian);
		dest.writeString(weiZhi);
		dest.writeString(type);
		dest.writeString(jianJie);
		dest.writeString(teSe);
		dest.writeString(tingCheWei);
		dest.writeString(shuaKaFlag);
		dest.writeString(yuDingFlag);
		dest.writeString(beiZhu);

	}

	/**
	 * Public, so it can also refill an existing instance from a parcel. It overwrites all nineteen
	 * string fields and leaves lunbPicList as it was.
	 */
	public void readFromParcel(Parcel source) {
		id = source.readString();
		mingCheng = source.readString();
		lianXiDianHua = source.readString();
		Logo = source.readString();
		diZhi = source.readString();
		mddShi = source.readString();
		biaoZhiXingJianZhu = source.readString();
		jingDu = source.readString();
		weiDu = source.readString();
		yingYeShiJian = source.readString();
		jiaoTongLuXian = source.readString();
		weiZhi = source.readString();
		type = source.readString();
		jianJie = source.readString();
		teSe = source.readString();
		tingCheWei = source.readString();
		shuaKaFlag = source.readString();
		yuDingFlag = source.readString();
		beiZhu = source.readString();

	}

	public FarmDetailEntity() {

	}

	/**
	 * Used only by CREATOR.createFromParcel; the parcel must have been written by writeToParcel
	 * for the positional reads to line up.
	 */
	private FarmDetailEntity(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android looks up this static field by name when rebuilding instances. newArray only
	 * allocates an array of nulls for the framework to fill.
	 */
	public static final Parcelable.Creator<FarmDetailEntity> CREATOR = new Parcelable.Creator<FarmDetailEntity>() {
		public FarmDetailEntity createFromParcel(Parcel source) {
			return new FarmDetailEntity(source);
		}

		public FarmDetailEntity[] newArray(int size) {
			return new FarmDetailEntity[size];
		}
	};
}
