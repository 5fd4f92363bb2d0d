/*
 * Holds the full set of values for one line order as 22 Strings behind getter and setter pairs,
 * and is Serializable for Java serialization. zongJiaGe, yuFuDingJin, piaoJia and erTongJia are
 * stored as given. Nothing here computes one from another or from chuXingChengRenShu and
 * chuXingErTongShu, so any consistency between them must come from whoever fills the object. Unset
 * fields stay null.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 线路预定详情
 */
public class MyLineOrderDetailEntity implements Serializable {
    /**
     * A constant version, so streams from builds with different fields still deserialize. Fields
     * missing from the stream become null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * xianLuId and xlDingDanBianHao are independent Strings; this class does not derive one from
     * the other.
     */
    private String xianLuId; // 线路Id
    private String xlDingDanBianHao; // 线路订单编号
    private String xianLuMingCheng;
    private String xianLuTuPian;
    private String lvXingShe; // 旅行社
    private String chuFaRiQi;
    private String chuFaChengShi;
    private String wangFanJiaoTong;
    /**
     * chuXingChengRenShu and chuXingErTongShu are Strings, so an empty or non-numeric value is
     * stored as is. Any parsing, and the handling of its failures, happens wherever the value is
     * used.
     */
    private String chuXingChengRenShu;
    private String chuXingErTongShu;
    /**
     * Set directly rather than computed, so changing piaoJia or erTongJia here leaves it
     * unchanged.
     */
    private String zongJiaGe;
    private String yuFuDingJin;
    private String orderTime;
    private String status;// 状态
    private String piaoJia;
    private String erTongJia;
    private String beiZhu; // 备注
    private String yuDingRenXingMing;
    /**
     * yuDingRenXingMing and shouJiHao go into the serialized form with everything else, since no
     * field is transient.
     */
    private String shouJiHao;
    /**
     * hongbaoNum and voucherPrice are set separately; nothing requires both or neither.
     */
    private String hongbaoNum; // 抵用券编号
    /**
     * Kept as a plain String and included in the serialized form.
     */
    private String verityCode; // 验证码

    private String voucherPrice; // 抵用券抵用金额

    /**
     * Accessors are not in field order. Their order has no effect on serialization, which matches
     * fields by name.
     */
    public String getXianLuId() {
        return xianLuId;
    }

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public String getErTongJia() {
        return erTongJia;
    }

    public void setErTongJia(String erTongJia) {
        this.erTongJia = erTongJia;
    }

    public String getXlDingDanBianHao() {
        return xlDingDanBianHao;
    }

    public void setXlDingDanBianHao(String xlDingDanBianHao) {
        this.xlDingDanBianHao = xlDingDanBianHao;
    }

    public void setXianLuId(String xianLuId) {
        this.xianLuId = xianLuId;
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

    public String getLvXingShe() {
        return lvXingShe;
    }

    public void setLvXingShe(String lvXingShe) {
        this.lvXingShe = lvXingShe;
    }

    public String getChuFaRiQi() {
        return chuFaRiQi;
    }

    public void setChuFaRiQi(String chuFaRiQi) {
        this.chuFaRiQi = chuFaRiQi;
    }

    public String getChuFaChengShi() {
        return chuFaChengShi;
    }

    public void setChuFaChengShi(String chuFaChengShi) {
        this.chuFaChengShi = chuFaChengShi;
    }

    public String getWangFanJiaoTong() {
        return wangFanJiaoTong;
    }

    public void setWangFanJiaoTong(String wangFanJiaoTong) {
        this.wangFanJiaoTong = wangFanJiaoTong;
    }

    public String getChuXingChengRenShu() {
        return chuXingChengRenShu;
    }

    public void setChuXingChengRenShu(String chuXingChengRenShu) {
        this.chuXingChengRenShu = chuXingChengRenShu;
    }

    public String getChuXingErTongShu() {
        return chuXingErTongShu;
    }

    public void setChuXingErTongShu(String chuXingErTongShu) {
        this.chuXingErTongShu = chuXingErTongShu;
    }

    public String getZongJiaGe() {
        return zongJiaGe;
    }

    public void setZongJiaGe(String zongJiaGe) {
        this.zongJiaGe = zongJiaGe;
    }

    public String getYuFuDingJin() {
        return yuFuDingJin;
    }

    public void setYuFuDingJin(String yuFuDingJin) {
        this.yuFuDingJin = yuFuDingJin;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPiaoJia() {
        return piaoJia;
    }

    public void setPiaoJia(String piaoJia) {
        this.piaoJia = piaoJia;
    }

    public String getYuDingRenXingMing() {
        return yuDingRenXingMing;
    }

    public void setYuDingRenXingMing(String yuDingRenXingMing) {
        this.yuDingRenXingMing = yuDingRenXingMing;
    }

    public String getShouJiHao() {
        return shouJiHao;
    }

    public void setShouJiHao(String shouJiHao) {
        this.shouJiHao = shouJiHao;
    }

    public String getHongbaoNum() {
        return hongbaoNum;
    }

    public void setHongbaoNum(String hongbaoNum) {
        this.hongbaoNum = hongbaoNum;
    }

    public String getVerityCode() {
        return verityCode;
    }

    public void setVerityCode(String verityCode) {
        this.verityCode = verityCode;
    }

    public String getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(String voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

}
