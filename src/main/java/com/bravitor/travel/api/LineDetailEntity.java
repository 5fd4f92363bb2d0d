/*
 * Carries the full detail of one travel route as text fields and moves it between Android
 * components through Parcel. writeToParcel flattens every String field in a fixed order. CREATOR
 * rebuilds an object through the private Parcel constructor, which hands off to readFromParcel to
 * read the same sequence back. The two methods share no keys, so that order is the only contract
 * between them. The getters and setters hold no logic, and prices, dates and flags all stay
 * unparsed strings.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LineDetailEntity implements Parcelable{
	/**
	 * 路线实体
	 */
	private static final long serialVersionUID = 1L;
	private String id;//线路id
	private String xianLuMingCheng;
	private String xianLuTuPian;
	private String yuanJia;
	private String xianJia;
	/**
	 * erTongJia starts at "0" only for objects made with the no-arg constructor; readFromParcel
	 * overwrites it with whatever was written, including null.
	 */
	private String erTongJia="0";
	private String faTuanPinLv;
	private String chuXingTianShu;
	private String chuFaChengShi;
	private String xianLuLeiXing;
	private String xianLuJianJie;
	private String xingChengAnPai;
	private String feiYongShuoMing;
	private String xianLuTuPianBig;
	private String lvXingShe;
	private String lvXingSheName;
	private String lvXingSheDianHua;
	private String lvXingSheDiZhi;
	private String muDiDi;
	private String wangFanJiaoTong;
	/**
	 * Same as erTongJia: the "0" default holds only until readFromParcel or the setter replaces
	 * it.
	 */
	private String isYouHui="0";//是否有优惠
	private String isZhuTui;//是否有主推
	private String isZhiDing;//是否有指定
	private String isTeJia;//是否是特价
	private String isReMen;//是否是热门
	private String provinceState;
	private String priceId;
	private String daijinFlag;
	private String xianLuPrice;//最低价格
	private String minDate;//最小出发时间
	private String minDateChengren;//最小出发时间 成人
	private String minDateErtong;//最小出发时间 儿童
	private List<PictureEntity> lgjingdian;//景点图片
	/**
	 * The Parcel machinery finds this field by name to rebuild instances, so it must stay public,
	 * static, final and named CREATOR.
	 */
	public static final Parcelable.Creator<LineDetailEntity> CREATOR = new Creator<LineDetailEntity>() {  
	     public LineDetailEntity createFromParcel(Parcel source) {  
	         return new LineDetailEntity(source);  
	    }  
	    // Only allocates the array; every slot stays null until the framework fills it.
	    public LineDetailEntity[] newArray(int size) {  
	         return new LineDetailEntity[size];  
	    }  
	};
	
	/**
	 * Only CREATOR calls this, and it relies on readFromParcel consuming the values in the same
	 * order writeToParcel produced them.
	 */
	private LineDetailEntity(Parcel source){
		readFromParcel(source);
	}
	public LineDetailEntity() {
		super();
	}


	/**
	 * Returns 0 because no field is a file descriptor, so nothing needs special flagging.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 32 strings, and writeString accepts null, so unset fields travel as null rather than
	 * failing. The order is not declaration order: lvXingSheDiZhi comes after isReMen, xianLuPrice
	 * comes before priceId, and daijinFlag comes last. Adding a field means adding its write here
	 * and its read in readFromParcel at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(xianLuMingCheng);
		dest.writeString(xianLuTuPian);
		dest.writeString(yuanJia);
		dest.writeString(xianJia);
		dest.writeString(erTongJia);
		dest.writeString(faTuanPinLv);
		dest.writeString(chuXingTianShu);
		dest.writeString(chuFaChengShi);
		dest.writeString(xianLuLeiXing);
		dest.writeString(xianLuJianJie);
		dest.writeString(xingChengAnPai);
		dest.writeString(feiYongShuoMing);
		dest.writeString(xianLuTuPianBig);
		dest.writeString(lvXingShe);
		dest.writeString(lvXingSheName);
		dest.writeString(lvXingSheDianHua);
		dest.writeString(muDiDi);
		dest.writeString(wangFanJiaoTong);
		dest.writeString(isYouHui);
		dest.writeString(isZhuTui);
		dest.writeString(isZhiDing);
		dest.writeString(isTeJia);
		dest.writeString(isReMen);
		dest.writeString(lvXingSheDiZhi);
		dest.writeString(provinceState);
		dest.writeString(xianLuPrice);
		dest.writeString(priceId);
		dest.writeString(minDate);
		dest.writeString(minDateChengren);
		dest.writeString(minDateErtong);
		dest.writeString(daijinFlag);
	}
	/**
	 * Reads strictly in writeToParcel's order. If one read moved, every later field would shift;
	 * for example, swapping the lvXingSheDiZhi and provinceState reads would give each the other's
	 * value. It is public, so it can also refill an existing object, replacing every String field
	 * including the "0" defaults.
	 */
	public void readFromParcel(Parcel source){
		id=source.readString();
		xianLuMingCheng=source.readString();
		xianLuTuPian=source.readString();
		yuanJia=source.readString();
		xianJia=source.readString();
		erTongJia=source.readString();
		faTuanPinLv=source.readString();
		chuXingTianShu=source.readString();
		chuFaChengShi=source.readString();
		xianLuLeiXing=source.readString();
		xianLuJianJie=source.readString();
		xingChengAnPai=source.readString();
		feiYongShuoMing=source.readString();
		xianLuTuPianBig=source.readString();
		lvXingShe=source.readString();
		lvXingSheName=source.readString();
		lvXingSheDianHua=source.readString();
		muDiDi=source.readString();
		wangFanJiaoTong=source.readString();
		isYouHui=source.readString();
		isZhuTui=source.readString();
		isZhiDing=source.readString();
		isTeJia=source.readString();
		isReMen=source.readString();
		lvXingSheDiZhi=source.readString();
		provinceState=source.readString();
		xianLuPrice=source.readString();
		priceId=source.readString();
		minDate=source.readString();
		minDateChengren=source.readString();
		minDateErtong=source.readString();
		daijinFlag=source.readString();
	}
	/**
	 * These accessors store and return values unchanged with no validation, so a setter can put
	 * null back into the defaulted fields.
	 */
	public String getXianLuPrice() {
		return xianLuPrice;
	}

	public void setXianLuPrice(String xianLuPrice) {
		this.xianLuPrice = xianLuPrice;
	}

	public String getMinDate() {
		return minDate;
	}

	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}

	public String getMinDateChengren() {
		return minDateChengren;
	}

	public void setMinDateChengren(String minDateChengren) {
		this.minDateChengren = minDateChengren;
	}

	public String getMinDateErtong() {
		return minDateErtong;
	}

	public void setMinDateErtong(String minDateErtong) {
		this.minDateErtong = minDateErtong;
	}


	public String getProvinceState() {
		return provinceState;
	}

	public void setProvinceState(String provinceState) {
		this.provinceState = provinceState;
	}

	public String getLvXingSheDiZhi() {
		return lvXingSheDiZhi;
	}

	public void setLvXingSheDiZhi(String lvXingSheDiZhi) {
		this.lvXingSheDiZhi = lvXingSheDiZhi;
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

	public String getYuanJia() {
		return yuanJia;
	}

	public void setYuanJia(String yuanJia) {
		this.yuanJia = yuanJia;
	}

	public String getXianJia() {
		return xianJia;
	}

	public void setXianJia(String xianJia) {
		this.xianJia = xianJia;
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

	public String getChuFaChengShi() {
		return chuFaChengShi;
	}

	public void setChuFaChengShi(String chuFaChengShi) {
		this.chuFaChengShi = chuFaChengShi;
	}

	public String getXianLuLeiXing() {
		return xianLuLeiXing;
	}

	public void setXianLuLeiXing(String xianLuLeiXing) {
		this.xianLuLeiXing = xianLuLeiXing;
	}

	public String getXianLuJianJie() {
		return xianLuJianJie;
	}

	public void setXianLuJianJie(String xianLuJianJie) {
		this.xianLuJianJie = xianLuJianJie;
	}

	public String getXingChengAnPai() {
		return xingChengAnPai;
	}

	public void setXingChengAnPai(String xingChengAnPai) {
		this.xingChengAnPai = xingChengAnPai;
	}

	public String getFeiYongShuoMing() {
		return feiYongShuoMing;
	}

	public void setFeiYongShuoMing(String feiYongShuoMing) {
		this.feiYongShuoMing = feiYongShuoMing;
	}

	public String getXianLuTuPianBig() {
		return xianLuTuPianBig;
	}

	public void setXianLuTuPianBig(String xianLuTuPianBig) {
		this.xianLuTuPianBig = xianLuTuPianBig;
	}

	public String getLvXingShe() {
		return lvXingShe;
	}

	public void setLvXingShe(String lvXingShe) {
		this.lvXingShe = lvXingShe;
	}

	public String getLvXingSheName() {
		return lvXingSheName;
	}

	public void setLvXingSheName(String lvXingSheName) {
		this.lvXingSheName = lvXingSheName;
	}

	public String getLvXingSheDianHua() {
		return lvXingSheDianHua;
	}

	public void setLvXingSheDianHua(String lvXingSheDianHua) {
		this.lvXingSheDianHua = lvXingSheDianHua;
	}

	public String getMuDiDi() {
		return muDiDi;
	}

	public void setMuDiDi(String muDiDi) {
		this.muDiDi = muDiDi;
	}

	public String getWangFanJiaoTong() {
		return wangFanJiaoTong;
	}

	public void setWangFanJiaoTong(String wangFanJiaoTong) {
		this.wangFanJiaoTong = wangFanJiaoTong;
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

	/**
	 * Returns the stored list itself, so changes the caller makes to it show in this object.
	 */
	public List<PictureEntity> getLgjingdian() {
		return lgjingdian;
	}

	public void setLgjingdian(List<PictureEntity> lgjingdian) {
		this.lgjingdian = lgjingdian;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getDaijinFlag() {
		return daijinFlag;
	}

	public void setDaijinFlag(String daijinFlag) {
		this.daijinFlag = daijinFlag;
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
