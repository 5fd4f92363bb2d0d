/*
 * Serializable data holder for an agency introduction: an id, two text fields, a PictureEntity
 * list and a LineEntity list, each read and written through plain accessors. There is no
 * constructor, so both lists stay null until they are set, and callers must check them before
 * iterating.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

/**
 * 地接简介
 *
 */
public class AgenciesInstroEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 地接Id
     */
    private String id;
	
    /**
     * 简介
     */
    private String jianJie;
    /**
     * 资质
     */
    private String ziZhi;
    /**
     * 风采图片
     */
    private List<PictureEntity> fengCaiList;

    /**
     * 包含线路
     */
    private List<LineEntity> guideLineList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJianJie() {
		return jianJie;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public String getZiZhi() {
		return ziZhi;
	}

	public void setZiZhi(String ziZhi) {
		this.ziZhi = ziZhi;
	}

	/**
	 * Returns null until setFengCaiList has been called.
	 */
	public List<PictureEntity> getFengCaiList() {
		return fengCaiList;
	}

	public void setFengCaiList(List<PictureEntity> fengCaiList) {
		this.fengCaiList = fengCaiList;
	}

	public List<LineEntity> getGuideLineList() {
		return guideLineList;
	}

	public void setGuideLineList(List<LineEntity> guideLineList) {
		this.guideLineList = guideLineList;
	}

	
}
