/*
 * Maps one discovery post into a DiscoveryEntity. It reads the flags with getBoolean, URL-decodes
 * three text fields, and copies the counters, location and poster fields as strings. Any missing
 * key throws JSONException and aborts the build. getList forwards to JSONBuilder.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.DiscoveryEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryBuilder extends JSONBuilder<DiscoveryEntity> {

	@Override
	public DiscoveryEntity build(JSONObject jsonObject) throws JSONException {
		DiscoveryEntity discoveryEntity = new DiscoveryEntity();
		
		discoveryEntity.setId(jsonObject.getString("id"));
		discoveryEntity.setLeiXing(jsonObject.getString("leiXing"));
		discoveryEntity.setMobile(jsonObject.getString("mobile"));
		discoveryEntity.setWeizhi(jsonObject.getString("weizhi"));
		discoveryEntity.setJingDu(jsonObject.getString("jingDu"));
		discoveryEntity.setWeiDu(jsonObject.getString("weiDu"));
		// getBoolean accepts a JSON boolean or the strings "true" and "false". Any other value,
		// such as 1 or "0", throws JSONException.
		discoveryEntity.setZhiDing(jsonObject.getBoolean("isZhiDing"));
		discoveryEntity.setJiaJing(jsonObject.getBoolean("isJiaJing"));
		discoveryEntity.setDelete(jsonObject.getBoolean("isDelete"));
		discoveryEntity.setShenHe(jsonObject.getBoolean("isShenHe"));
		discoveryEntity.setManagerAdd(jsonObject.getBoolean("isManagerAdd"));
		discoveryEntity.setManagerAdd(jsonObject.getBoolean("isManagerAdd"));
		discoveryEntity.setManagerAdd(jsonObject.getBoolean("isManagerAdd"));
		discoveryEntity.setManagerAdd(jsonObject.getBoolean("isManagerAdd"));
		// Only UnsupportedEncodingException is caught here. A malformed escape throws
		// IllegalArgumentException, which leaves build uncaught, unlike in CommentInfoBuilder.
		try {
			discoveryEntity.setContent(URLDecoder.decode(jsonObject.getString("content"),"UTF-8"));
			discoveryEntity.setPingLunRen(URLDecoder.decode(jsonObject.getString("pingLunRen"),"UTF-8"));
			discoveryEntity.setPingLunContent(URLDecoder.decode(jsonObject.getString("pingLunContent"),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The timestamps and counters stay strings, so callers must parse them themselves.
		discoveryEntity.setShenHeTime(jsonObject.getString("shenHeTime"));
		discoveryEntity.setAddTime(jsonObject.getString("addTime"));
		discoveryEntity.setPingLunCount(jsonObject.getString("pingLunCount"));
		discoveryEntity.setDiZhi(jsonObject.getString("diZhi"));
		discoveryEntity.setChengZanCount(jsonObject.getString("chengZanCount"));
		discoveryEntity.setBrowseCount(jsonObject.getString("browseCount"));
		discoveryEntity.setJuli(jsonObject.getString("juli"));
		
		// "niCheng" and "nickName" are separate keys, and both must be present.
		discoveryEntity.setNiCheng(jsonObject.getString("niCheng"));
		discoveryEntity.setLogoCount(jsonObject.getString("logoCount"));
		discoveryEntity.setHeadImg(jsonObject.getString("headImg"));
		discoveryEntity.setNickName(jsonObject.getString("nickName"));

		return discoveryEntity;
	}
	
	
	@Override
	public List<DiscoveryEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
