/*
 * Carries the outcome of an operation to a callback: a success or failure code, a message, a
 * payload tagged as object or string, and a thread-safe map of extra values.
 */
package com.belratix.phonehm.helper.pojo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackResult {
	public static final int SUCC=1,FAILED=6;
	public static final int DATA_ISOBJ=1,DATA_ISSTR=2;
		
	private int result=SUCC;
	private Object data=null;
	private int dataType=0;//数据类型，1-对象类型，2-字符串类型
	private String msg="";
	private Map<String,Object> extra=new ConcurrentHashMap<String, Object>();
	
	/**
	 * Any code other than FAILED counts as success; on FAILED the payload is dropped and data
	 * stays null.
	 */
	public CallbackResult(int succOrFailed,String msg,Object data){
		this.msg=msg;
		if(succOrFailed==FAILED){
			this.result=FAILED;
			this.data=null;
		}
		else{
			this.data=data;
		}
		dataType=DATA_ISOBJ;
	}
	/**
	 * Chosen over the Object overload whenever the argument's static type is String, so dataType
	 * becomes DATA_ISSTR.
	 */
	public CallbackResult(int succOrFailed,String msg,String data){
		this.msg=msg;
		if(succOrFailed==FAILED){
			this.result=FAILED;
			this.data=null;
		}
		else{
			this.data=data;
		}
		dataType=DATA_ISSTR;
	}
	public void putExtra(String key,Object val){
		extra.put(key,val);
	}
	public Object getExtra(String key){
		if(extra.containsKey(key))
			return extra.get(key);
		return null;
	}
	public int getResult() {
		return result;
	}
	public Object getData() {
		return data;
	}
	public int getDataType() {
		return dataType;
	}
	public String getMsg() {
		return msg;
	}
}
