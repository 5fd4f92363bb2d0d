/*
 * Holds the values of one guide appointment as ten Strings behind getter and setter pairs, and is
 * Serializable so it can go through Java serialization. Nothing here validates, parses or links
 * the fields, so status and the date fields hold whatever text was set, and unset fields stay
 * null.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 我的导游预约
 */
public class MyGuideDetailEntity implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts streams from builds of this class whose fields
     * differ. A field missing from the stream is left null, and an extra field in the stream is
     * ignored.
     */
    private static final long serialVersionUID = 1L;
    /**
     * daoYouId is the only identifier kept here, and nothing in this class makes sure it is set.
     */
    private String daoYouId;
    private String daoYouXingMing; // 导游姓名
    private String daoYouLogo; // 导游头像
    private String daoYouXingBie; // 导游性别
    private String daoYouZiZhi; // 导游资质
    /**
     * yvYueRen and yvYueRenDianHua are serialized along with every other field, since none is
     * marked transient.
     */
    private String yvYueRen; // 预约人
    private String yvYueRenDianHua; // 预约人电话
    private String chuFaRiQi; // 出发日期
    private String status;// 状态
    /**
     * orderTime and chuFaRiQi are separate Strings; neither their format nor their order relative
     * to each other is checked.
     */
    private String orderTime;

    public String getDaoYouId() {
        return daoYouId;
    }

    public void setDaoYouId(String daoYouId) {
        this.daoYouId = daoYouId;
    }

    public String getDaoYouXingMing() {
        return daoYouXingMing;
    }

    public void setDaoYouXingMing(String daoYouXingMing) {
        this.daoYouXingMing = daoYouXingMing;
    }

    public String getDaoYouLogo() {
        return daoYouLogo;
    }

    public void setDaoYouLogo(String daoYouLogo) {
        this.daoYouLogo = daoYouLogo;
    }

    public String getDaoYouXingBie() {
        return daoYouXingBie;
    }

    public void setDaoYouXingBie(String daoYouXingBie) {
        this.daoYouXingBie = daoYouXingBie;
    }

    public String getDaoYouZiZhi() {
        return daoYouZiZhi;
    }

    public void setDaoYouZiZhi(String daoYouZiZhi) {
        this.daoYouZiZhi = daoYouZiZhi;
    }

    public String getYvYueRen() {
        return yvYueRen;
    }

    public void setYvYueRen(String yvYueRen) {
        this.yvYueRen = yvYueRen;
    }

    public String getYvYueRenDianHua() {
        return yvYueRenDianHua;
    }

    public void setYvYueRenDianHua(String yvYueRenDianHua) {
        this.yvYueRenDianHua = yvYueRenDianHua;
    }

    public String getChuFaRiQi() {
        return chuFaRiQi;
    }

    public void setChuFaRiQi(String chuFaRiQi) {
        this.chuFaRiQi = chuFaRiQi;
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

}
