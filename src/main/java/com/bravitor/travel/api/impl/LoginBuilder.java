/*
 * Maps a login response onto a ResultLoginInfo, choosing a branch by the string value of the
 * "result" key. Only "1" reads the nested "userinfo" object. A missing "result" key throws
 * JSONException, while a null object or any other result value makes build return null.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.ResultLoginInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder<ResultLoginInfo> {

	@Override
	public ResultLoginInfo build(JSONObject jsonObject) throws JSONException {
		ResultLoginInfo resultLoginInfo  = new ResultLoginInfo();
		LoginInfo login = new LoginInfo();
		
			 // For result "1", the "userinfo" object must exist and hold all five keys, or
			 // JSONException ends the call.
			 if (jsonObject !=null && "1".equals(jsonObject.getString("result"))) {
				 JSONObject userinfoJsonObject = jsonObject.getJSONObject("userinfo");
				 login.setLoginState(true);
				 login.setLoginAccount(userinfoJsonObject.getString("phone"));
				 login.setPersonName(userinfoJsonObject.getString("nickname"));
				 login.setPlaceCity(userinfoJsonObject.getString("city"));
				 login.setUserType(userinfoJsonObject.getString("usertype"));
				 login.setLoginState(true);
				 login.setUserface(userinfoJsonObject.getString("headImg"));
				 resultLoginInfo.setResult("1");
				 resultLoginInfo.setLoginInfo(login);
				 
				 
			 }else if(jsonObject !=null && "0".equals(jsonObject.getString("result"))){
				 // For result "0", a LoginInfo with state false is still attached, so callers get
				 // a non-null object for this case.
				 login.setLoginState(false);
				 resultLoginInfo.setResult("0");
				 resultLoginInfo.setLoginInfo(login);
			 }else if(jsonObject !=null && "-1".equals(jsonObject.getString("result"))){
				 // For result "-1", only the result code is set and no LoginInfo is attached.
				 login.setLoginState(false);
				 resultLoginInfo.setResult("-1");
			 }
			 else {
				 // Reached for a null input or for any result other than "1", "0" or "-1". Callers
				 // must check the return value for null.
				 resultLoginInfo=null;
			 }
		return resultLoginInfo;
	}
	
	@Override
	public List<ResultLoginInfo> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
