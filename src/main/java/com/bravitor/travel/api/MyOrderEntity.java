/*
 * Groups order counts and order lists: lists of MyLineOrderEntity and MyGuideOrderEntity, two
 * separate lists of ScenicForSpots, and four count Strings. Unlike the other entities shown in
 * this package, it implements neither Serializable nor Parcelable. The counts are set
 * independently of the lists, so a count need not equal the size of any list.
 */
package com.bravitor.travel.api;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderEntity {
    /**
     * Counts are Strings set on their own; nothing updates them when a list changes, and an empty
     * or non-numeric value is kept as is.
     */
    private String jingDianDingDanCount;

    /**
     * Lists start null. The getters return the stored list itself, so a caller's changes to a
     * returned list show up in this entity.
     */
    private List<ScenicForSpots> jingDianOrderLists;
    private String xianLuDingDanCount;
    private String daoYouDingDanCount;
    private List<MyLineOrderEntity> lineOrderLists;
    private List<MyGuideOrderEntity> guideOrderLists;

    private String jingDianDingDanMpCount; // 景点门票订单数
    /**
     * A second list with the same element type as jingDianOrderLists, held in its own field; this
     * class never merges the two.
     */
    private List<ScenicForSpots> jingDianDingMpDanList;

    public String getJingDianDingDanCount() {
        return jingDianDingDanCount;
    }

    public void setJingDianDingDanCount(String jingDianDingDanCount) {
        this.jingDianDingDanCount = jingDianDingDanCount;
    }

    public List<ScenicForSpots> getJingDianOrderLists() {
        return jingDianOrderLists;
    }

    public void setJingDianOrderLists(List<ScenicForSpots> jingDianOrderLists) {
        this.jingDianOrderLists = jingDianOrderLists;
    }

    public String getXianLuDingDanCount() {
        return xianLuDingDanCount;
    }

    public void setXianLuDingDanCount(String xianLuDingDanCount) {
        this.xianLuDingDanCount = xianLuDingDanCount;
    }

    public String getDaoYouDingDanCount() {
        return daoYouDingDanCount;
    }

    public void setDaoYouDingDanCount(String daoYouDingDanCount) {
        this.daoYouDingDanCount = daoYouDingDanCount;
    }

    public List<MyLineOrderEntity> getLineOrderLists() {
        return lineOrderLists;
    }

    public void setLineOrderLists(List<MyLineOrderEntity> lineOrderLists) {
        this.lineOrderLists = lineOrderLists;
    }

    public List<MyGuideOrderEntity> getGuideOrderLists() {
        return guideOrderLists;
    }

    public void setGuideOrderLists(List<MyGuideOrderEntity> guideOrderLists) {
        this.guideOrderLists = guideOrderLists;
    }

    public String getJingDianDingDanMpCount() {
        return jingDianDingDanMpCount;
    }

    public void setJingDianDingDanMpCount(String jingDianDingDanMpCount) {
        this.jingDianDingDanMpCount = jingDianDingDanMpCount;
    }

    public List<ScenicForSpots> getJingDianDingMpDanList() {
        return jingDianDingMpDanList;
    }

    public void setJingDianDingMpDanList(List<ScenicForSpots> jingDianDingMpDanList) {
        this.jingDianDingMpDanList = jingDianDingMpDanList;
    }

}
