/*
 * Holds a Class reference and two lists, one of strings and one of objects, both starting empty;
 * getters return the live lists and setters replace them.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送参数
 */
public class PushParamEntity implements Serializable {
    private static final long serialVersionUID = 1L;
	
	private Class classClass;//参数的类
	private List<String> classParam = new ArrayList<String>();//需要设置数据的参数
	/**
	 * Nothing here keeps classParam and classParamValue the same length or in step; any pairing
	 * between their entries is up to callers.
	 */
	private List<Object> classParamValue = new ArrayList<Object>();//参数的值
	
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
	public List<Object> getClassParamValue() {
		return classParamValue;
	}
	public void setClassParamValue(List<Object> classParamValue) {
		this.classParamValue = classParamValue;
	}
	
}
