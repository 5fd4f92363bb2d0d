/*
 * Serializable holder of the home-page data: a banner picture list, two LineEntity lists, a season
 * string and two ThemEntity lists. The constructor starts every list empty, so its getter returns
 * a non-null list until a setter replaces that list. season stays null until it is set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class ActivityIndexEntity implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    private List<BannerPictureEntity> lunbo;// 轮播
    private List<LineEntity> like;// 猜你喜欢
    private List<LineEntity> xianlu;// 热销线路
    private String season;// 当季最美
    private List<ThemEntity> themSpot;// 热门旅游地
    private List<ThemEntity> themline;// 主题推荐
    

    /**
     * Starting each list empty lets callers iterate or add to a list without a null check, as long
     * as no setter has replaced it.
     */
    public ActivityIndexEntity(){
    	lunbo=new ArrayList<BannerPictureEntity>();
    	like=new ArrayList<LineEntity>();
    	xianlu=new ArrayList<LineEntity>();
    	themSpot=new ArrayList<ThemEntity>();
    	themline=new ArrayList<ThemEntity>();
    }
    
    public List<BannerPictureEntity> getLunbo() {
        return lunbo;
    }

    /**
     * Stores the given reference as it is, replacing the initial empty list; passing null brings
     * back the need for null checks.
     */
    public void setLunbo(List<BannerPictureEntity> lunbo) {
        this.lunbo = lunbo;
    }

    public List<LineEntity> getLike() {
        return like;
    }

    public void setLike(List<LineEntity> like) {
        this.like = like;
    }

    public List<LineEntity> getXianlu() {
        return xianlu;
    }

    public void setXianlu(List<LineEntity> xianlu) {
        this.xianlu = xianlu;
    }

    public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public List<ThemEntity> getThemSpot() {
		return themSpot;
	}

	public void setThemSpot(List<ThemEntity> themSpot) {
		this.themSpot = themSpot;
	}

	public List<ThemEntity> getThemline() {
		return themline;
	}

	public void setThemline(List<ThemEntity> themline) {
		this.themline = themline;
	}

	
}
