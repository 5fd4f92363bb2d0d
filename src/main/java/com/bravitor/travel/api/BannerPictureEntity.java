/*
 * Holds one banner picture's fields: strings for text and addresses, an int resource id, a Class,
 * and two string lists. Because the class is Serializable, every field goes into its serialized
 * form, so the Class and both lists must be serializable whenever an instance is written.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class BannerPictureEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String pictureUrl;
	private String tag;
	private String url;
	private String moduleTag;
	private String loginFlag;
	/**
	 * A raw Class; java.lang.Class is Serializable, so this field serializes, but the class it
	 * names must be loadable when the object is read back.
	 */
	private Class classClass;
	private List<String> classParam;
	/**
	 * Nothing here ties the size of this list to the size of classParam.
	 */
	private List<String> classParamValue;
	/**
	 * Primitive, so it reads as 0 until set rather than null.
	 */
	private int resouceId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getModuleTag() {
		return moduleTag;
	}

	public void setModuleTag(String moduleTag) {
		this.moduleTag = moduleTag;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public Class getClassClass() {
		return classClass;
	}

	public void setClassClass(Class classClass) {
		this.classClass = classClass;
	}

	public List<String> getClassParam() {
		return classParam;
	}

	public void setClassParam(List<String> classParam) {
		this.classParam = classParam;
	}

	public List<String> getClassParamValue() {
		return classParamValue;
	}

	public void setClassParamValue(List<String> classParamValue) {
		this.classParamValue = classParamValue;
	}

	public int getResouceId() {
		return resouceId;
	}

	public void setResouceId(int resouceId) {
		this.resouceId = resouceId;
	}
}
