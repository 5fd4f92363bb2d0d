package com.bravitor.travel.api;

/**
 * Mutable public fields only: an int image resource and a String, with no accessors.
 */
public class Navigationshare {
    /** 抽屉图片资源 */
	public int img;
	/** 抽屉每一项的数据 */
	public String info;
}
