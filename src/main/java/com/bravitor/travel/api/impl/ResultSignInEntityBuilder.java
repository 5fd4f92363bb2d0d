/*
 * Maps a sign-in response onto a ResultSignInEntity by result code. The code "0" fills a UserInfo
 * from the nested userinfo object. The codes "1", "2", "4" and "99" keep the code with an empty
 * UserInfo. Any other code, or a null input, yields null instead of an entity.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.ResultSignInEntity;
import com.bravitor.travel.api.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ResultSignInEntityBuilder
 * @Description: 登陆信息码返回
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class ResultSignInEntityBuilder extends JSONBuilder<ResultSignInEntity> {

	@Override
	public ResultSignInEntity build(JSONObject jsonObject) throws JSONException {
		ResultSignInEntity resultSignInEntity = new ResultSignInEntity();
		UserInfo userInfo = new UserInfo();
		// Each branch reads result again with getString, so a missing result key throws
		// JSONException at this first check. On "0", userinfo must carry userid, nickname and
		// phone.
		if (jsonObject != null && "0".equals(jsonObject.getString("result"))) {
			JSONObject userinfoJsonObject = jsonObject.getJSONObject("userinfo");
			userInfo.setUserid(userinfoJsonObject.getString("userid"));
			userInfo.setNickname(userinfoJsonObject.getString("nickname"));
			userInfo.setPhone(userinfoJsonObject.getString("phone"));
			resultSignInEntity.setResult("0");
			resultSignInEntity.setUserinfo(userInfo);
		} else if (jsonObject != null && "1".equals(jsonObject.getString("result"))) {
			resultSignInEntity.setResult("1");
			resultSignInEntity.setUserinfo(userInfo);
		} else if (jsonObject != null && "2".equals(jsonObject.getString("result"))) {
			resultSignInEntity.setResult("2");
			resultSignInEntity.setUserinfo(userInfo);
		}else if (jsonObject != null && "4".equals(jsonObject.getString("result"))) {
			resultSignInEntity.setResult("4");
			resultSignInEntity.setUserinfo(userInfo);
		}
		else if (jsonObject != null && "99".equals(jsonObject.getString("result"))) {
			resultSignInEntity.setResult("99");
			resultSignInEntity.setUserinfo(userInfo);
		}else {
			// Example: result "3" matches no branch, so build returns null.
			resultSignInEntity = null;
		}
		return resultSignInEntity;
	}

	/**
	 * This override only delegates to the superclass.
	 */
	@Override
	public List<ResultSignInEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}
}
