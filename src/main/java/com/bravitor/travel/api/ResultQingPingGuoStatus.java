/*
 * Plain holder for a flag string and two image address strings, zhuImgUrl and yinImgUrl, all null
 * until set; unlike the other entities here it is neither Serializable nor Parcelable.
 */
package com.bravitor.travel.api;

/**
 * @Title: ResultQingPingGuoStatus.java
 * @Package com.bravitor.travel.api
 */
public class ResultQingPingGuoStatus {

    private String flag;

    private String zhuImgUrl;
    private String yinImgUrl;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getZhuImgUrl() {
        return zhuImgUrl;
    }

    public void setZhuImgUrl(String zhuImgUrl) {
        this.zhuImgUrl = zhuImgUrl;
    }

    public String getYinImgUrl() {
        return yinImgUrl;
    }

    public void setYinImgUrl(String yinImgUrl) {
        this.yinImgUrl = yinImgUrl;
    }
}
