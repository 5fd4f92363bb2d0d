/*
 * Holds one set of ticket price and order values, all as Strings, and passes them between Android
 * components as a Parcelable. Only CREATOR can build an instance from a Parcel: it calls the
 * private Parcel constructor, which calls the private readFromParcel. That method reads back
 * exactly the 28 Strings that writeToParcel writes, in the same order. jingQuMingCheng and
 * ordercode are outside that sequence, so a copy made through a Parcel comes back with both null.
 * The accessors store and return values without parsing or checking them.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门票价格
 */
public class MenPiaoPriceEntity implements Parcelable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String menpiaoId;
    /**
     * yuanjia, xianjia, zhekou and the other values are Strings; nothing in this class parses,
     * compares or computes one from another.
     */
    private String yuanjia;
    private String xianjia;
    private String zhekou;
    private String shuoming;

    private String leixing;
    private String leixings;
    private String kaiqi;
    private String shanchu;
    private String addTime;
    private String addTimeStr;

    private String ordertype;
    private String isCertificate;
    private String limitCount;
    private String requireDate;
    private String jiesuanjia;
    private String otherNo;
    private String buyTime;
    private String buyNum;
    private String name;
    private String phone;
    private String bz;
    private String idCard;
    /**
     * Neither written in writeToParcel nor read in readFromParcel, so its value is lost when the
     * entity crosses a Parcel.
     */
    private String jingQuMingCheng;

    /**
     * Also left out of the parcel sequence, so it is null after createFromParcel.
     */
    private String ordercode; // 订单编码

    private String payType; // 支付方式

    private String voucherFlag;

    /**
     * hongbaoCode and hongbaoPrice are the last two values in the parcel sequence. Nothing ties
     * one to the other, so either may be set alone.
     */
    private String hongbaoCode; // 抵用券编号

    private String hongbaoPrice; // 抵用券抵用金额

    /**
     * All fields start null; callers fill them with the setters before writing the entity to a
     * Parcel.
     */
    public MenPiaoPriceEntity() {
        super();
    }

    /**
     * Private, so instances are restored from a Parcel only through CREATOR.
     */
    private MenPiaoPriceEntity(Parcel source) {

        readFromParcel(source);

    }

    /**
     * Each readString takes the next String from the Parcel cursor, so the sequence below must
     * match writeToParcel one to one. For example, dropping the payType read would put the written
     * payType value into voucherFlag and leave every later field one place off.
     */
    private void readFromParcel(Parcel source) {

        id = source.readString();

        menpiaoId = source.readString();

        yuanjia = source.readString();

        xianjia = source.readString();

        zhekou = source.readString();

        shuoming = source.readString();

        leixing = source.readString();

        leixings = source.readString();

        kaiqi = source.readString();

        shanchu = source.readString();

        addTime = source.readString();

        addTimeStr = source.readString();

        ordertype = source.readString();

        isCertificate = source.readString();

        limitCount = source.readString();

        requireDate = source.readString();

        jiesuanjia = source.readString();

        otherNo = source.readString();

        buyTime = source.readString();

        buyNum = source.readString();

        name = source.readString();

        phone = source.readString();

        bz = source.readString();

        idCard = source.readString();

        // payType comes straight after idCard. jingQuMingCheng and ordercode, declared between
        // them, are not read.
        payType = source.readString();

        voucherFlag = source.readString();

        hongbaoCode = source.readString();

        hongbaoPrice = source.readString();

    }

    /**
     * Writes the same 28 Strings in the order readFromParcel expects, and unset fields round-trip
     * as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);

        dest.writeString(menpiaoId);

        dest.writeString(yuanjia);

        dest.writeString(xianjia);

        dest.writeString(zhekou);

        dest.writeString(shuoming);

        dest.writeString(leixing);

        dest.writeString(leixings);

        dest.writeString(kaiqi);

        dest.writeString(shanchu);

        dest.writeString(addTime);

        dest.writeString(addTimeStr);

        dest.writeString(ordertype);

        dest.writeString(isCertificate);

        dest.writeString(limitCount);

        dest.writeString(requireDate);

        dest.writeString(jiesuanjia);

        dest.writeString(otherNo);

        dest.writeString(buyTime);

        dest.writeString(buyNum);

        dest.writeString(name);

        dest.writeString(phone);

        dest.writeString(bz);

        dest.writeString(idCard);

        // Written right after idCard, matching its position on the read side.
        dest.writeString(payType);

        dest.writeString(voucherFlag);

        dest.writeString(hongbaoCode);

        dest.writeString(hongbaoPrice);

    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild the entity; it is the only path to
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<MenPiaoPriceEntity> CREATOR = new Creator<MenPiaoPriceEntity>() {
        public MenPiaoPriceEntity createFromParcel(Parcel source) {
            return new MenPiaoPriceEntity(source);
        }

        public MenPiaoPriceEntity[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new MenPiaoPriceEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenpiaoId() {
        return menpiaoId;
    }

    public void setMenpiaoId(String menpiaoId) {
        this.menpiaoId = menpiaoId;
    }

    public String getYuanjia() {
        return yuanjia;
    }

    /**
     * The order of the accessors has no effect on the parcel layout, which is fixed only by the
     * two parcel methods.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public String getZhekou() {
        return zhekou;
    }

    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getKaiqi() {
        return kaiqi;
    }

    public void setKaiqi(String kaiqi) {
        this.kaiqi = kaiqi;
    }

    public String getShanchu() {
        return shanchu;
    }

    public void setShanchu(String shanchu) {
        this.shanchu = shanchu;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public String getRequireDate() {
        return requireDate;
    }

    public void setRequireDate(String requireDate) {
        this.requireDate = requireDate;
    }

    public String getJiesuanjia() {
        return jiesuanjia;
    }

    public void setJiesuanjia(String jiesuanjia) {
        this.jiesuanjia = jiesuanjia;
    }

    public String getOtherNo() {
        return otherNo;
    }

    public void setOtherNo(String otherNo) {
        this.otherNo = otherNo;
    }

    public String getJingQuMingCheng() {
        return jingQuMingCheng;
    }

    public void setJingQuMingCheng(String jingQuMingCheng) {
        this.jingQuMingCheng = jingQuMingCheng;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getLeixings() {
        return leixings;
    }

    public void setLeixings(String leixings) {
        this.leixings = leixings;
    }

    public String getVoucherFlag() {
        return voucherFlag;
    }

    public void setVoucherFlag(String voucherFlag) {
        this.voucherFlag = voucherFlag;
    }

    public String getHongbaoCode() {
        return hongbaoCode;
    }

    public void setHongbaoCode(String hongbaoCode) {
        this.hongbaoCode = hongbaoCode;
    }

    public String getHongbaoPrice() {
        return hongbaoPrice;
    }

    public void setHongbaoPrice(String hongbaoPrice) {
        this.hongbaoPrice = hongbaoPrice;
    }

}
