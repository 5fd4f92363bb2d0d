/*
 * Carries one ticket order's details as twenty-four string fields and lets Android pass it between
 * components as a Parcel. writeToParcel writes the fields in declaration order and readFromParcel
 * reads them back in that same order; CREATOR hands a Parcel to the Parcel constructor, which
 * calls readFromParcel. That constructor is public here, so code outside the class can also build
 * an instance straight from a Parcel. Amounts, quantities, dates and status codes stay as raw
 * strings with no parsing or checks.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketOrderDetailEntity implements Parcelable {
	/**
	 * Declared ahead of the fields; its initializer only builds the creator and reads no instance
	 * state, so its position does not matter. newArray returns an array of the requested size with
	 * every slot null.
	 */
	public static final Parcelable.Creator<TicketOrderDetailEntity> CREATOR = new Creator<TicketOrderDetailEntity>() {
		@Override
		public TicketOrderDetailEntity createFromParcel(Parcel source) {
			return new TicketOrderDetailEntity(source);
		}

		@Override
		public TicketOrderDetailEntity[] newArray(int size) {
			return new TicketOrderDetailEntity[size];
		}
	};

	private String dingDanBianHao;// 订单编号

	private String jingDianId;// 景点ID

	private String jingQuMingCheng;// 景区名称

	private String jingQuLogo;// 景区Logo

	private String menPiaoLeiXing;// 门票类型

	private String menPiaoDanJia;// 门票单价

	private String menPiaoShuLiang;// 门票数量

	private String xuFuJinE;

	private String zhiFuFangShi;// 支付方式

	private String chuYouRiQi;// 出游日期

	private String youXiaoQi;// 有效期

	private String dingPiaoRenName;// 订票人姓名

	private String dingPiaoRenPhone;// 订票人电话

	private String quPiaoRenName;// 取票人姓名

	private String quPiaoRenPhone;// 取票人电话

	private String shiFouShanChu;// 是否删除

	private String dingDanZhuangTai;// 订单状态

	private String addTime;// 添加时间

	private String imei;// 手机IMEI

	private String menpiaoId;// 门票ID

	private String zhengjianhao;// 证件号

	private String beizhu;// 备注
	
	/**
	 * voucherNum and voucherPrice are the last two strings in the parcel; a new field added after
	 * them must go at the end of both writeToParcel and readFromParcel.
	 */
	private String voucherNum;// 优惠券号
	
	private String voucherPrice;// 优惠券金额
	
	/**
	 * Writes all twenty-four fields in declaration order and ignores flags; null fields are
	 * written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dingDanBianHao);
		dest.writeString(jingDianId);
		dest.writeString(jingQuMingCheng);
		dest.writeString(jingQuLogo);
		dest.writeString(menPiaoLeiXing);
		dest.writeString(menPiaoDanJia);
		dest.writeString(menPiaoShuLiang);
		dest.writeString(xuFuJinE);
		dest.writeString(zhiFuFangShi);
		dest.writeString(chuYouRiQi);
		dest.writeString(youXiaoQi);
		dest.writeString(dingPiaoRenName);
		dest.writeString(dingPiaoRenPhone);
		dest.writeString(quPiaoRenName);
		dest.writeString(quPiaoRenPhone);
		dest.writeString(shiFouShanChu);
		dest.writeString(dingDanZhuangTai);
		dest.writeString(addTime);
		dest.writeString(imei);
		dest.writeString(menpiaoId);
		dest.writeString(zhengjianhao);
		dest.writeString(beizhu);
		dest.writeString(voucherNum);
		dest.writeString(voucherPrice);
	}

	/**
	 * Consumes twenty-four strings from the Parcel's current position; if voucherNum were read
	 * before beizhu, beizhu would get the voucher number and voucherNum the value written for
	 * beizhu.
	 */
	private void readFromParcel(Parcel in) {
		dingDanBianHao = in.readString();
		jingDianId = in.readString();
		jingQuMingCheng = in.readString();
		jingQuLogo = in.readString();
		menPiaoLeiXing = in.readString();
		menPiaoDanJia = in.readString();
		menPiaoShuLiang = in.readString();
		xuFuJinE = in.readString();
		zhiFuFangShi = in.readString();
		chuYouRiQi = in.readString();
		youXiaoQi = in.readString();
		dingPiaoRenName = in.readString();
		dingPiaoRenPhone = in.readString();
		quPiaoRenName = in.readString();
		quPiaoRenPhone = in.readString();
		shiFouShanChu = in.readString();
		dingDanZhuangTai = in.readString();
		addTime = in.readString();
		imei = in.readString();
		menpiaoId = in.readString();
		zhengjianhao = in.readString();
		beizhu = in.readString();
		voucherNum = in.readString();
		voucherPrice = in.readString();
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	/**
	 * The Parcel must be positioned where writeToParcel's output begins, since reading starts at
	 * the current position and takes exactly twenty-four strings.
	 */
	public TicketOrderDetailEntity(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Leaves every field null until a setter runs.
	 */
	public TicketOrderDetailEntity() {

	}

	public String getDingDanBianHao() {
		return dingDanBianHao;
	}

	/**
	 * Like every setter here, it stores the value unchanged, including null or an empty string.
	 */
	public void setDingDanBianHao(String dingDanBianHao) {
		this.dingDanBianHao = dingDanBianHao;
	}

	public String getJingDianId() {
		return jingDianId;
	}

	public void setJingDianId(String jingDianId) {
		this.jingDianId = jingDianId;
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

	public String getMenPiaoLeiXing() {
		return menPiaoLeiXing;
	}

	public void setMenPiaoLeiXing(String menPiaoLeiXing) {
		this.menPiaoLeiXing = menPiaoLeiXing;
	}

	public String getMenPiaoDanJia() {
		return menPiaoDanJia;
	}

	public void setMenPiaoDanJia(String menPiaoDanJia) {
		this.menPiaoDanJia = menPiaoDanJia;
	}

	public String getMenPiaoShuLiang() {
		return menPiaoShuLiang;
	}

	public void setMenPiaoShuLiang(String menPiaoShuLiang) {
		this.menPiaoShuLiang = menPiaoShuLiang;
	}

	public String getXuFuJinE() {
		return xuFuJinE;
	}

	public void setXuFuJinE(String xuFuJinE) {
		this.xuFuJinE = xuFuJinE;
	}

	public String getZhiFuFangShi() {
		return zhiFuFangShi;
	}

	public void setZhiFuFangShi(String zhiFuFangShi) {
		this.zhiFuFangShi = zhiFuFangShi;
	}

	public String getChuYouRiQi() {
		return chuYouRiQi;
	}

	public void setChuYouRiQi(String chuYouRiQi) {
		this.chuYouRiQi = chuYouRiQi;
	}

	public String getYouXiaoQi() {
		return youXiaoQi;
	}

	public void setYouXiaoQi(String youXiaoQi) {
		this.youXiaoQi = youXiaoQi;
	}

	public String getDingPiaoRenName() {
		return dingPiaoRenName;
	}

	public void setDingPiaoRenName(String dingPiaoRenName) {
		this.dingPiaoRenName = dingPiaoRenName;
	}

	public String getDingPiaoRenPhone() {
		return dingPiaoRenPhone;
	}

	public void setDingPiaoRenPhone(String dingPiaoRenPhone) {
		this.dingPiaoRenPhone = dingPiaoRenPhone;
	}

	public String getQuPiaoRenName() {
		return quPiaoRenName;
	}

	public void setQuPiaoRenName(String quPiaoRenName) {
		this.quPiaoRenName = quPiaoRenName;
	}

	public String getQuPiaoRenPhone() {
		return quPiaoRenPhone;
	}

	public void setQuPiaoRenPhone(String quPiaoRenPhone) {
		this.quPiaoRenPhone = quPiaoRenPhone;
	}

	public String getShiFouShanChu() {
		return shiFouShanChu;
	}

	public void setShiFouShanChu(String shiFouShanChu) {
		this.shiFouShanChu = shiFouShanChu;
	}

	public String getDingDanZhuangTai() {
		return dingDanZhuangTai;
	}

	public void setDingDanZhuangTai(String dingDanZhuangTai) {
		this.dingDanZhuangTai = dingDanZhuangTai;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMenpiaoId() {
		return menpiaoId;
	}

	public void setMenpiaoId(String menpiaoId) {
		this.menpiaoId = menpiaoId;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getZhengjianhao() {
		return zhengjianhao;
	}

	public void setZhengjianhao(String zhengjianhao) {
		this.zhengjianhao = zhengjianhao;
	}

	public String getVoucherNum() {
		return voucherNum;
	}

	public void setVoucherNum(String voucherNum) {
		this.voucherNum = voucherNum;
	}

	public String getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherPrice(String voucherPrice) {
		this.voucherPrice = voucherPrice;
	}

}
