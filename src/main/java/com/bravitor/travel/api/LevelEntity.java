/*
 * Describes one level with a name, remarks, a sort string and an int range from minexp to maxexp.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class LevelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String levname;
	/**
	 * The setters do not check that minexp is at most maxexp, and they do not fix whether the ends
	 * count as inside; callers comparing experience must decide this.
	 */
	private int minexp;
	private int maxexp;
	private String remarks;
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevname() {
		return levname;
	}

	public void setLevname(String levname) {
		this.levname = levname;
	}

	public int getMinexp() {
		return minexp;
	}

	public void setMinexp(int minexp) {
		this.minexp = minexp;
	}

	public int getMaxexp() {
		return maxexp;
	}

	public void setMaxexp(int maxexp) {
		this.maxexp = maxexp;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
