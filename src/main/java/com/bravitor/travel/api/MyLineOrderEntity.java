/*
 * Holds a summary of one line order as eight Strings behind getter and setter pairs, and is
 * Serializable for Java serialization. Apart from id, each of its fields also appears in
 * MyLineOrderDetailEntity, but nothing here links or copies between the two classes.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 我的线路预定
 */
public class MyLineOrderEntity implements Serializable {
    /**
     * A constant version, so added or removed fields do not break reading older streams; missing
     * fields become null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id is separate from xianLuId; both are plain Strings and neither is checked.
     */
    private String id;
    private String xianLuId; // 线路Id
    private String xianLuMingCheng;
    private String xianLuTuPian;
    private String lvXingShe; // 旅行社
    private String orderTime; // 预定时间
    private String chuFaRiQi;
    private String status;// 状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXianLuId() {
        return xianLuId;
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
