/*
 * Holds picture metadata as strings: name, device, widthPix, heightPix and tags.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PicUploadInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String device;
	/**
	 * widthPix and heightPix are strings, so a caller must format numbers into them and parse them
	 * back before any arithmetic.
	 */
	private String widthPix;
	private String heightPix;
	/**
	 * A single string; any splitting into several tags is left to callers.
	 */
	private String tags;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getWidthPix() {
		return widthPix;
	}

	public void setWidthPix(String widthPix) {
		this.widthPix = widthPix;
	}

	public String getHeightPix() {
		return heightPix;
	}

	public void setHeightPix(String heightPix) {
		this.heightPix = heightPix;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
