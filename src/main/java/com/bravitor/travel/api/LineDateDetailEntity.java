package com.bravitor.travel.api;

/**
 * Unlike the other entities here, this class is not Serializable. Java serialization cannot write
 * it, nor any serializable object that holds it.
 */
public class LineDateDetailEntity {
	/**
	 * Starts as "" instead of null, so getDate and toString give an empty date until set.
	 * setDate(null) still stores null.
	 */
	private String date = "";
	private String erTongJia;
	private String chengRenJia;
	private String id;
	private String payType;

	@Override
	public String toString() {
		return "LineDateDetailEntity [date=" + date + ", erTongJia="
				+ erTongJia + ", chengRenJia=" + chengRenJia + ", id=" + id
				+ ", payType=" + payType + "]";
	}

	/**
	 * @return the payType
	 */
	public String getPayType() {
		return payType;
	}

	/**
	 * @param payType
	 *            the payType to set
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the erTongJia
	 */
	public String getErTongJia() {
		return erTongJia;
	}

	/**
	 * @param erTongJia
	 *            the erTongJia to set
	 */
	public void setErTongJia(String erTongJia) {
		this.erTongJia = erTongJia;
	}

	/**
	 * @return the chengRenJia
	 */
	public String getChengRenJia() {
		return chengRenJia;
	}

	/**
	 * @param chengRenJia
	 *            the chengRenJia to set
	 */
	public void setChengRenJia(String chengRenJia) {
		this.chengRenJia = chengRenJia;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

}
