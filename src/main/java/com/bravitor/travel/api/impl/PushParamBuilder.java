/*
 * Resolves a class from the name in cls and pairs the paramName array with the paramValue array by
 * index. The result is a PushParamEntity holding the Class, the names as strings and the raw
 * values.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PushParamEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PushParamBuilder
 * @Description: 解析推送参数
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class PushParamBuilder extends  JSONBuilder<PushParamEntity> {

	@Override
	public PushParamEntity build(JSONObject jsonObject) throws JSONException {		
		PushParamEntity PushParamEntity1=new PushParamEntity();
		
		Class c = null;  
		try {
			// The name is trimmed before lookup. If no class matches, the stack trace is printed
			// and null is stored as the class instead of failing the build.
			c = Class.forName(jsonObject.getString("cls").trim());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		PushParamEntity1.setClassClass(c);		
		// These casts throw ClassCastException if either key holds something other than a JSON
		// array.
		JSONArray paramNameArrayObj = (JSONArray)jsonObject.get("paramName");
		
		JSONArray paramNameArrayValueObj = (JSONArray)jsonObject.get("paramValue");
		List<String> param=new ArrayList<String>();
		int length=paramNameArrayObj.length(),i=0;
		for(i=0;i<length;i++)
		{
			// Appending "" stores each name by its string form, so a numeric entry such as 5
			// becomes "5".
			param.add(paramNameArrayObj.get(i)+"");
		}		
		List<Object> paramVaule=new ArrayList<Object>();
		// Values are read up to the name count. A paramValue array shorter than paramName makes
		// get throw JSONException, while any extra values are ignored.
		for(i=0;i<length;i++)
		{			
			paramVaule.add(paramNameArrayValueObj.get(i));
		}		
		PushParamEntity1.setClassParam(param);
		PushParamEntity1.setClassParamValue(paramVaule);
		return PushParamEntity1;
	}

}
