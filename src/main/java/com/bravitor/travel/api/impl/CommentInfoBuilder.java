/*
 * Maps one comment record into a CommentInfoEntity. It copies id, discovery id, mobile and both
 * time strings, and URL-decodes the content as UTF-8. getList passes straight through to
 * JSONBuilder.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.CommentInfoEntity;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfoBuilder extends JSONBuilder<CommentInfoEntity> {

	@Override
	public CommentInfoEntity build(JSONObject jsonObject) throws JSONException {
		CommentInfoEntity commentEntity = new CommentInfoEntity();
		
		commentEntity.setId(jsonObject.getString("id"));
		commentEntity.setFaxianId(jsonObject.getString("faxianId"));
		commentEntity.setMobile(jsonObject.getString("mobile"));
		commentEntity.setAddTime(jsonObject.getString("addTime"));
		commentEntity.setTime(jsonObject.getString("time"));
		// Catching Exception also covers the IllegalArgumentException that URLDecoder throws on a
		// bad escape such as "%zz". In that case the content stays unset and the entity is still
		// returned.
		try {
			commentEntity.setContent(URLDecoder.decode(jsonObject.getString("content"),"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentEntity;
	}
	
	
	@Override
	public List<CommentInfoEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
