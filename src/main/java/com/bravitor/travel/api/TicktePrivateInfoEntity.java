/*
 * Holds five string settings for ticket payment, filled by TicktePrivateInfoBuilder from the
 * menpiao/payInfo.action answer that GetPrivateInfo() fetches with a GET.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class TicktePrivateInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String action;
	/**
	 * The upper-case fields keep their names in the getter and setter names; each setter parameter
	 * shadows its field, which is why the assignments need this.
	 */
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String RSA_ALIPAY_PUBLIC;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPARTNER() {
		return PARTNER;
	}

	public void setPARTNER(String PARTNER) {
		this.PARTNER = PARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public void setSELLER(String SELLER) {
		this.SELLER = SELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String RSA_PRIVATE) {
		this.RSA_PRIVATE = RSA_PRIVATE;
	}

	public String getRSA_ALIPAY_PUBLIC() {
		return RSA_ALIPAY_PUBLIC;
	}

	public void setRSA_ALIPAY_PUBLIC(String RSA_ALIPAY_PUBLIC) {
		this.RSA_ALIPAY_PUBLIC = RSA_ALIPAY_PUBLIC;
	}
}
