/*
 * Holds one ticket order as strings plus the int visitorNumber and passes it between Android
 * components as a Parcelable. writeToParcel and readFromParcel walk the same 27 fields in one
 * fixed order that is not the declaration order, and the private Parcel constructor used by
 * CREATOR calls readFromParcel. Most strings start with non-null defaults, while tourDate,
 * guaranteeDate, jingDianZhiFu, shouJiZhiFu, jingQuLogo, ydmpNo, ticketTypeS and menpiaoId start
 * null.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ScenicForSpots implements Parcelable{
	/**
	 * These defaults hold only until readFromParcel runs, which overwrites every field, these
	 * included, with whatever was written.
	 */
	private String imei = "";// 设备号
    private String orderFormNumber = "";// 本地订单号
    /**
     * orderFormState starts as "-1" and totalPrice as "0"; both are text, so comparisons or sums
     * must parse them first.
     */
    private String orderFormState = "-1";// 订单状态
    private String id = "";// 景点ID
    private String jingQuMingCheng = "";// 景区名称
    private String yuanJia = "";// 景区原价
    private String yuanJiaFlag = "";// 原价标示
    private String ticktType = "1";// 票类型
    private String totalPrice = "0";// 总价格
    /**
     * visitorNumber is the only non-String field, so it goes through writeInt and readInt at the
     * eleventh position; moving it on one side breaks the read of every later field.
     */
    private int visitorNumber;//游客数量
    private String payType = "0";// 支付方式
    private String tourDate;// 游玩日期
    private String guaranteeDate;// 保证日期
    /**
     * quPiaoDizhi and duiPiaoPingZheng start with fixed Chinese text rather than empty strings, so
     * a fresh instance already carries display values.
     */
    private String quPiaoDizhi = "景点网络取票处";// 取票地址
    private String duiPiaoPingZheng = "凭手机短信";// 兑票凭证
    private String dingPiaoRen = "";// 订票人
    private String dingPiaoRenPhoneNumber = "";// 订票人电话
    private String quPiaoRen = "";// 取票人
    private String quPiaoRenPhoneNumber = "";// 取票人电话
    private String jingDianZhiFu;// 景点支付
    private String shouJiZhiFu;// 手机支付
    private String addTime = "";// 添加时间
    private String menPiaoDanJia = "0";// 门票单价
    private String jingQuLogo = null;
    private String ydmpNo;//订单号
    private String ticketTypeS;//选择的规格
    /**
     * menpiaoId is written last to the Parcel, after ticketTypeS.
     */
    private String menpiaoId;//门票ID
    
	public String getMenpiaoId() {
		return menpiaoId;
	}
	public void setMenpiaoId(String menpiaoId) {
		this.menpiaoId = menpiaoId;
	}
	/**
	 * Returns 0 because only strings and an int are written, with no file descriptors in the
	 * Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public ScenicForSpots() {
		super();
	}
	
	/**
	 * Private, so outside code rebuilds instances from a Parcel only through CREATOR.
	 */
	private ScenicForSpots(Parcel source) {
		super();
		readFromParcel(source);
	}
	/**
	 * The order here differs from declaration: jingDianZhiFu and shouJiZhiFu follow yuanJia, and
	 * orderFormState comes after quPiaoRenPhoneNumber. readFromParcel must mirror every step,
	 * because a Parcel carries no field names and a mismatch shifts values into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imei);
		dest.writeString(orderFormNumber);
		dest.writeString(id);
		dest.writeString(jingQuMingCheng);
		dest.writeString(yuanJia);
		dest.writeString(jingDianZhiFu);
		dest.writeString(shouJiZhiFu);
		dest.writeString(yuanJiaFlag);
		dest.writeString(ticktType);
		dest.writeString(totalPrice);
		dest.writeInt(visitorNumber);
		dest.writeString(payType);
		dest.writeString(tourDate);
		dest.writeString(guaranteeDate);
		dest.writeString(quPiaoDizhi);
		dest.writeString(duiPiaoPingZheng);
		dest.writeString(dingPiaoRen);
		dest.writeString(dingPiaoRenPhoneNumber);
		dest.writeString(quPiaoRen);
		dest.writeString(quPiaoRenPhoneNumber);
		dest.writeString(orderFormState);
		dest.writeString(addTime);
		dest.writeString(menPiaoDanJia);
		dest.writeString(jingQuLogo);
		dest.writeString(ydmpNo);
		dest.writeString(ticketTypeS);
		dest.writeString(menpiaoId);
	}
	
	/**
	 * Public, so it can also refill an existing instance; it replaces every field, dropping prior
	 * values, and a null string written earlier comes back as null in place of the default.
	 */
	public void readFromParcel(Parcel source) {
		this.imei = source.readString();
		this.orderFormNumber = source.readString();
		this.id = source.readString();
		this.jingQuMingCheng = source.readString();
		this.yuanJia = source.readString();
		this.jingDianZhiFu = source.readString();
		this.shouJiZhiFu = source.readString();
		this.yuanJiaFlag = source.readString();
		this.ticktType = source.readString();
		this.totalPrice = source.readString();
		this.visitorNumber = source.readInt();
		this.payType = source.readString();
		this.tourDate = source.readString();
		this.guaranteeDate = source.readString();
		this.quPiaoDizhi = source.readString();
		this.duiPiaoPingZheng = source.readString();
		this.dingPiaoRen = source.readString();
		this.dingPiaoRenPhoneNumber = source.readString();
		this.quPiaoRen = source.readString();
		this.quPiaoRenPhoneNumber = source.readString();
		this.orderFormState = source.readString();
		this.addTime = source.readString();
		this.menPiaoDanJia = source.readString();
		this.jingQuLogo = source.readString();
		this.ydmpNo = source.readString();
		this.ticketTypeS = source.readString();
		this.menpiaoId = source.readString();
	}

	/**
	 * CREATOR is the static field Android requires to rebuild instances; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Parcelable.Creator<ScenicForSpots> CREATOR = new Parcelable.Creator<ScenicForSpots>() {
		public ScenicForSpots createFromParcel(Parcel source) {
			return new ScenicForSpots(source);
		}

		public ScenicForSpots[] newArray(int size) {
			return new ScenicForSpots[size];
		}
	};

	public String getJingQuLogo() {
		return jingQuLogo;
	}

	public void setJingQuLogo(String jingQuLogo) {
		this.jingQuLogo = jingQuLogo;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public String getJingDianZhiFu() {
		return jingDianZhiFu;
	}

	public void setJingDianZhiFu(String jingDianZhiFu) {
		this.jingDianZhiFu = jingDianZhiFu;
	}

	public String getShouJiZhiFu() {
		return shouJiZhiFu;
	}

	public void setShouJiZhiFu(String shouJiZhiFu) {
		this.shouJiZhiFu = shouJiZhiFu;
	}

	public String getOrderFormNumber() {
		return orderFormNumber;
	}

	public void setOrderFormNumber(String orderFormNumber) {
		this.orderFormNumber = orderFormNumber;
	}

	/**
	 * setOrderFormState sits apart from getOrderFormState further down; both act on the same
	 * field.
	 */
	public void setOrderFormState(String orderFormState) {
		this.orderFormState = orderFormState;
	}

	/**
	 * totalPrice is stored as given; nothing here recomputes it from menPiaoDanJia and
	 * visitorNumber, so 2 visitors at "50" each still read "0" until a caller sets "100".
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * ticktType and ticketTypeS are separate fields with separate accessors; ticktType defaults to
	 * "1" while ticketTypeS starts null.
	 */
	public String getTicktType() {
		return ticktType;
	}

	public void setTicktType(String ticktType) {
		this.ticktType = ticktType;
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

	/**
	 * visitorNumber defaults to 0 and the setter accepts any int, negatives included.
	 */
	public int getVisitorNumber() {
		return visitorNumber;
	}

	public void setVisitorNumber(int visitorNumber) {
		this.visitorNumber = visitorNumber;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTourDate() {
		return tourDate;
	}

	public void setTourDate(String tourDate) {
		this.tourDate = tourDate;
	}

	public String getGuaranteeDate() {
		return guaranteeDate;
	}

	public void setGuaranteeDate(String guaranteeDate) {
		this.guaranteeDate = guaranteeDate;
	}

	public String getQuPiaoDizhi() {
		return quPiaoDizhi;
	}

	public void setQuPiaoDizhi(String quPiaoDizhi) {
		this.quPiaoDizhi = quPiaoDizhi;
	}

	public String getDuiPiaoPingZheng() {
		return duiPiaoPingZheng;
	}

	public void setDuiPiaoPingZheng(String duiPiaoPingZheng) {
		this.duiPiaoPingZheng = duiPiaoPingZheng;
	}

	public String getDingPiaoRen() {
		return dingPiaoRen;
	}

	public void setDingPiaoRen(String dingPiaoRen) {
		this.dingPiaoRen = dingPiaoRen;
	}

	public String getDingPiaoRenPhoneNumber() {
		return dingPiaoRenPhoneNumber;
	}

	public void setDingPiaoRenPhoneNumber(String dingPiaoRenPhoneNumber) {
		this.dingPiaoRenPhoneNumber = dingPiaoRenPhoneNumber;
	}

	public String getQuPiaoRen() {
		return quPiaoRen;
	}

	public void setQuPiaoRen(String quPiaoRen) {
		this.quPiaoRen = quPiaoRen;
	}

	public String getQuPiaoRenPhoneNumber() {
		return quPiaoRenPhoneNumber;
	}

	public void setQuPiaoRenPhoneNumber(String quPiaoRenPhoneNumber) {
		this.quPiaoRenPhoneNumber = quPiaoRenPhoneNumber;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getOrderFormState() {
		return orderFormState;
	}

	public String getMenPiaoDanJia() {
		return menPiaoDanJia;
	}

	public void setMenPiaoDanJia(String menPiaoDanJia) {
		this.menPiaoDanJia = menPiaoDanJia;
	}
	/**
	 * ydmpNo and ticketTypeS are the last two strings before menpiaoId in the Parcel order.
	 */
	public String getYdmpNo() {
		return ydmpNo;
	}
	public void setYdmpNo(String ydmpNo) {
		this.ydmpNo = ydmpNo;
	}
	public String getTicketTypeS() {
		return ticketTypeS;
	}
	public void setTicketTypeS(String ticketTypeS) {
		this.ticketTypeS = ticketTypeS;
	}
}
