package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 益享信息
 */
public class IChangeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 积分
	 */
	private int cint;
	
	/**
	 * 体验值
	 */
	private int cexp;
	
	private String type;

	/**
	 * @return the cint
	 */
	public int getCint() {
		// cint and cexp are ints that default to 0, so an unset value cannot be told apart from a
		// real zero.
		return cint;
	}

	/**
	 * @param cint the cint to set
	 */
	public void setCint(int cint) {
		this.cint = cint;
	}
	
	/**
	 * @return the cexp
	 */
	public int getCexp() {
		return cexp;
	}

	/**
	 * @param cexp the cexp to set
	 */
	public void setCexp(int cexp) {
		this.cexp = cexp;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
}
