package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * All fields are package-private, so any class in com.bravitor.travel.api can read or write them
 * without going through the setters.
 */
public class FtspotAPKEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	String apkName;
	String packageName;
	String shi;
	String APKURL;
	String logo;
	String ftdpotId;
	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the apkName
	 */
	public String getApkName() {
		return apkName;
	}

	/**
	 * @param apkName
	 *            the apkName to set
	 */
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	/**
	 * @return the shi
	 */
	public String getShi() {
		return shi;
	}

	/**
	 * @param shi
	 *            the shi to set
	 */
	public void setShi(String shi) {
		this.shi = shi;
	}

	/**
	 * @return the aPKURL
	 */
	public String getAPKURL() {
		return APKURL;
	}

	/**
	 * @param aPKURL
	 *            the aPKURL to set
	 */
	public void setAPKURL(String aPKURL) {
		// The field is APKURL and the parameter aPKURL, differing only in case, so no this is
		// needed. Naming the parameter APKURL would shadow the field and make this a
		// self-assignment.
		APKURL = aPKURL;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the ftdpotId
	 */
	public String getFtdpotId() {
		return ftdpotId;
	}

	/**
	 * @param ftdpotId
	 *            the ftdpotId to set
	 */
	public void setFtdpotId(String ftdpotId) {
		this.ftdpotId = ftdpotId;
	}

}
