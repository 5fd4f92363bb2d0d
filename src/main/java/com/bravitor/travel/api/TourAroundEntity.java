/*
 * Serves as the element type of the list returned by getLocationByTourAroundList, which takes a
 * longitude, latitude, radius and id. Every field is a String with a plain getter and setter and
 * no validation, so values stay exactly as assigned, including null. It implements Serializable so
 * whole instances can be passed or stored.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class TourAroundEntity implements Serializable{
	 
	/**
	 * Fixed at 1L, so streams written before a field change are still accepted; fields added since
	 * then come back null and fields removed since then are dropped.
	 */
	private static final long serialVersionUID = 1L;
	private String jingDianId;
	private String jingDianLogo;
	private String jingDianMing ;
	private String jingDianJianJie;
	/**
	 * Nothing ties this value to jingDianDistKiloMeter; each is set on its own, so callers must
	 * keep the two consistent.
	 */
	private String jingDianDistMeter;
	private String jingDianDistKiloMeter ;
	private String jingDianJingDu;
	private String jingDianWeiDu;
	
	public String getJingDianJingDu() {
		return jingDianJingDu;
	}
	public void setJingDianJingDu(String jingDianJingDu) {
		this.jingDianJingDu = jingDianJingDu;
	}
	public String getJingDianWeiDu() {
		return jingDianWeiDu;
	}
	public void setJingDianWeiDu(String jingDianWeiDu) {
		this.jingDianWeiDu = jingDianWeiDu;
	}
	public String getJingDianId() {
		return jingDianId;
	}
	public void setJingDianId(String jingDianId) {
		this.jingDianId = jingDianId;
	}
	public String getJingDianLogo() {
		return jingDianLogo;
	}
	public void setJingDianLogo(String jingDianLogo) {
		this.jingDianLogo = jingDianLogo;
	}
	public String getJingDianMing() {
		return jingDianMing;
	}
	public void setJingDianMing(String jingDianMing) {
		this.jingDianMing = jingDianMing;
	}
	public String getJingDianJianJie() {
		return jingDianJianJie;
	}
	public void setJingDianJianJie(String jingDianJianJie) {
		this.jingDianJianJie = jingDianJianJie;
	}
	public String getJingDianDistMeter() {
		return jingDianDistMeter;
	}
	public void setJingDianDistMeter(String jingDianDistMeter) {
		this.jingDianDistMeter = jingDianDistMeter;
	}
	public String getJingDianDistKiloMeter() {
		return jingDianDistKiloMeter;
	}
	public void setJingDianDistKiloMeter(String jingDianDistKiloMeter) {
		this.jingDianDistKiloMeter = jingDianDistKiloMeter;
	}
}
