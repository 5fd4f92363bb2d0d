/*
 * Base class for the JSON builders. Subclasses supply build for a single object, and getList maps
 * an array by calling build on each element in order.
 */
package com.bravitor.travel.api.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder<T> {
	protected String root = "";

	public void setRoot(String root){
		this.root = root;
	}
	
	public abstract T build(JSONObject jsonObject) throws JSONException;
	
	/**
	 * 获取列表数据
	 * @param jsonArray
	 * @return the built list, or null if the array is empty
	 */
	public  List<T> getList(JSONArray jsonArray) throws JSONException{
			int n = jsonArray.length();
	        List<T> lists = null;
	        // Any build failure propagates, so one bad element loses the whole list. For example,
	        // an array of three elements gives three build calls, for index 0 to 2.
	        if ( n < 1){
	        	lists = null;
	        }
	        else{
	        	lists = new ArrayList<T>();
	        	for (int i = 0; i < n ; i++ ) {
	        		lists.add(build(jsonArray.getJSONObject(i)));
	    		}
	        }
	        return lists;
	}
	
	
}
