/*
 * Holds five String values behind getter and setter pairs and is Serializable. Nothing parses
 * them, and unset values stay null.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 我的旅途首页信息
 */
public class MytravelMessageEntity implements Serializable {
    /**
     * Kept constant so that serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;
    private String faxian;//发现
    private String jifen;//积分
    private String pinglun;//评论
    private String shoucang;//收藏
    private String xiaoxi;//消息

    public String getShoucang() {
        return shoucang;
    }

    public void setShoucang(String shoucang) {
        this.shoucang = shoucang;
    }

    public String getFaxian() {
        return faxian;
    }

    public void setFaxian(String faxian) {
        this.faxian = faxian;
    }

    public String getXiaoxi() {
        return xiaoxi;
    }

    public void setXiaoxi(String xiaoxi) {
        this.xiaoxi = xiaoxi;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }
    

}
