/*
 * Serializable bean for one picture in the discovery grid: its id, a category code, the id of the
 * object it belongs to, its address and its title, each kept as a string with a plain getter and
 * setter.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 发现矩阵图片
 */
public class DiscoveryPicEntity implements Serializable {
	/**
	 * Fixed at 1L, so serialized copies stay loadable as long as later field changes are
	 * compatible ones.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 图片ID
	private String leiBie; // 0论坛，1评论
	private String objid; // 所属对象ID
	private String diZhi; // 图片地址
	private String biaoTi; // 图片标题

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLeiBie() {
		return leiBie;
	}

	public void setLeiBie(String leiBie) {
		this.leiBie = leiBie;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getBiaoTi() {
		return biaoTi;
	}

	public void setBiaoTi(String biaoTi) {
		this.biaoTi = biaoTi;
	}
}
