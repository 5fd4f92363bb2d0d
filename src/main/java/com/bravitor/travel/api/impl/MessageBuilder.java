/*
 * Builds a Message from a push JSON object. The "param" string is stored twice: once as raw text,
 * and once parsed into a PushParamEntity by PushParamBuilder. Before parsing, "${imei}" and
 * "${sessionId}" placeholders are replaced with values from the TourismApplication instance.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.api.PushParamEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder extends JSONBuilder<Message> {

	@Override
	public Message build(JSONObject jsonObject) throws JSONException {
		Message message = new Message();
		message.setTitle(jsonObject.getString("title"));
		message.setContent(jsonObject.getString("content"));
		message.setSmsFlag(jsonObject.getString("smsFlag"));
		message.setPushId(jsonObject.getString("pushId"));
		message.setLoginFlag(jsonObject.getString("loginFlag"));
		// The raw text keeps its placeholders. Only the parsed copy built below has them filled
		// in.
		message.setParams(jsonObject.getString("param"));
		
		PushParamBuilder pushParamBuilder = new PushParamBuilder();
		PushParamEntity pushParamEntity = new PushParamEntity();
		// Substitution is plain text replacement, and a null imei or session id becomes an empty
		// string. For example, the text {"a":"${imei}"} with no imei becomes {"a":""} before it is
		// parsed. If the text is not a JSON object after replacement, JSONException is thrown.
		pushParamEntity = pushParamBuilder.build(new JSONObject(jsonObject.getString("param").replace("${imei}", TourismApplication.getInstance().getImei()==null?"":TourismApplication.getInstance().getImei()).replace("${sessionId}", TourismApplication.getInstance().getSESSIONID()==null?"":TourismApplication.getInstance().getSESSIONID())));
		message.setParam(pushParamEntity);
		return message;
	}

}
