/*
 * Serializable record of one picture with an id, two address strings photoURL and bigPhotoUrl, a
 * name and guishu. All start null and are read and replaced through plain accessors with no
 * checks; the accessors are not in field order but each touches only its own field.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PictureEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String photoURL;//小图片地址
	private String bigPhotoUrl;//大图
	private String photoName;
	private String guishu;

	public String getBigPhotoUrl() {
		return bigPhotoUrl;
	}

	public void setBigPhotoUrl(String bigPhotoUrl) {
		this.bigPhotoUrl = bigPhotoUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getGuishu() {
		return guishu;
	}

	public void setGuishu(String guishu) {
		this.guishu = guishu;
	}

}
