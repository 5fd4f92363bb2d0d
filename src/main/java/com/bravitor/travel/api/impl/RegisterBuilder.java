/*
 * Parses a registration response. When result is "0", the nested userinfo object becomes a
 * LoginInfo marked as logged in; otherwise only the result code is kept and the login info is
 * null. msg is read in both cases.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.RegisterEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBuilder extends JSONBuilder<RegisterEntity> {

	@Override
	public RegisterEntity build(JSONObject jsonObject) throws JSONException {

		RegisterEntity registerEntity = new RegisterEntity();
		LoginInfo login = new LoginInfo();
		// The success path needs userinfo with userid, usertype, city, nickname and phone; any
		// missing key throws JSONException.
		if (jsonObject != null
				&& "0".equals(jsonObject.getString("result"))) {

			registerEntity.setResultCode(jsonObject.getString("result"));

			JSONObject userinfoJsonObject = jsonObject.getJSONObject("userinfo");
			login.setUserId(userinfoJsonObject.getString("userid"));
			login.setUserType(userinfoJsonObject.getString("usertype"));
			login.setPlaceCity(userinfoJsonObject.getString("city"));
			login.setPersonName(userinfoJsonObject.getString("nickname"));
			login.setLoginAccount(userinfoJsonObject.getString("phone"));
			login.setLoginState(true);
			registerEntity.setLoginInfoRegister(login);
		} 
		else {	
			registerEntity.setResultCode(jsonObject.getString("result"));
			// The LoginInfo built above is discarded on this path, so callers see null rather than
			// an empty login.
			registerEntity.setLoginInfoRegister(null);
		}
		registerEntity.setMsg(jsonObject.getString("msg"));
		return registerEntity;

	}

	/**
	 * This override only delegates to the superclass.
	 */
	@Override
	public List<RegisterEntity> getList(JSONArray jsonArray)
			throws JSONException {

		return super.getList(jsonArray);
	}

}
