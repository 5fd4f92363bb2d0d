/*
 * Groups a phone, a sort string, an int experience and two lists, one of LevelEntity and one of
 * IChangeEntity, into one Serializable object.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class IntegralEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String phone;
	private String sort;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int experience;
	/**
	 * Serialized with the entity, so its element types must be Serializable, and LevelEntity is;
	 * the getters return the stored lists, not copies.
	 */
	private List<LevelEntity> levellist;
	private List<IChangeEntity> ichangelist;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public List<LevelEntity> getLevellist() {
		return levellist;
	}

	public void setLevellist(List<LevelEntity> levellist) {
		this.levellist = levellist;
	}

	public List<IChangeEntity> getIchangelist() {
		return ichangelist;
	}

	public void setIchangelist(List<IChangeEntity> ichangelist) {
		this.ichangelist = ichangelist;
	}
}
