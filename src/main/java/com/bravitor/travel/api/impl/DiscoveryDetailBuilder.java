/*
 * Turns one discovery-detail JSON object into a DiscoveryDetailEntity. It first copies three
 * nested arrays into lists of picture, comment and like entities, then copies a long run of
 * top-level string fields. It serves as the build step of JSONBuilder, so getList can call it once
 * per element of an array. Every key is read with getString or getJSONArray, so a missing key
 * throws JSONException and no entity is returned.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.CommendEntity;
import com.bravitor.travel.api.CommentInfoEntity;
import com.bravitor.travel.api.DiscoveryDetailEntity;
import com.bravitor.travel.api.PictureEntity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryDetailBuilder extends JSONBuilder<DiscoveryDetailEntity>{

	@Override
	public DiscoveryDetailEntity build(final JSONObject jsonObject) throws JSONException {
		DiscoveryDetailEntity dEntity = new DiscoveryDetailEntity();
		
		// All three arrays are fetched before any list is built, so a missing "tuPian",
		// "pinglunList" or "zanList" key aborts the build before any entity work is done. An empty
		// array just yields an empty list, never null.
		JSONArray tuPianArray = jsonObject.getJSONArray("tuPian");
		JSONArray commentArray = jsonObject.getJSONArray("pinglunList");
		JSONArray commendArray = jsonObject.getJSONArray("zanList");
		// One counter is shared by the three loops, and each loop resets it to zero before use.
		int i = 0;
		List<PictureEntity> picList = new ArrayList<PictureEntity>();
		for (i = 0; i < tuPianArray.length(); i++) {
			PictureEntity pEntity = new PictureEntity();
			JSONObject jsObject = tuPianArray.getJSONObject(i);
			pEntity.setId(jsObject.getString("id"));
			pEntity.setPhotoName(jsObject.getString("biaoTi"));
			pEntity.setPhotoURL(jsObject.getString("diZhi"));
			picList.add(pEntity);
		}
		List<CommentInfoEntity> commentList = new ArrayList<CommentInfoEntity>();
		for (i = 0; i < commentArray.length(); i++) {
			CommentInfoEntity ctEntity = new CommentInfoEntity();
			JSONObject jsObject = commentArray.getJSONObject(i);
			ctEntity.setNickName(jsObject.getString("nickName"));
			ctEntity.setHeadImg(jsObject.getString("headImg"));
			ctEntity.setAddTime(jsObject.getString("addTime"));
			ctEntity.setPinglunContent(jsObject.getString("pinglunContent"));
			commentList.add(ctEntity);
		}
		List<CommendEntity> commendList = new ArrayList<CommendEntity>();
		// Only the nickname of each like entry is kept; any other fields in those objects are
		// ignored.
		for (i = 0; i < commendArray.length(); i++) {
			CommendEntity cdEntity = new CommendEntity();
			JSONObject jsObject = commendArray.getJSONObject(i);
			cdEntity.setNickName(jsObject.getString("nickName"));
			commendList.add(cdEntity);
		}
		
		dEntity.setTuPian(picList);
		dEntity.setPinglunList(commentList);
		dEntity.setZanList(commendList);
		
		dEntity.setId(jsonObject.getString("id"));
		dEntity.setLeixing(jsonObject.getString("leixing"));
		dEntity.setChengZanCount(jsonObject.getString("chengZanCount"));
		dEntity.setMobile(jsonObject.getString("mobile"));
		dEntity.setNiCheng(jsonObject.getString("niCheng"));
		// The raw content is stored here first, so this value remains in place if the decode
		// further down throws.
		dEntity.setContent(jsonObject.getString("content"));
		dEntity.setWeizhi(jsonObject.getString("weizhi"));
		dEntity.setJingDu(jsonObject.getString("jingDu"));
		dEntity.setWeiDu(jsonObject.getString("weiDu"));
		dEntity.setIsZhiDing(jsonObject.getString("isZhiDing"));
		dEntity.setIsJiaJing(jsonObject.getString("isJiaJing"));
		dEntity.setIsDelete(jsonObject.getString("isDelete"));
		dEntity.setIsShenHe(jsonObject.getString("isShenHe"));
		dEntity.setIsManagerAdd(jsonObject.getString("isManagerAdd"));
		dEntity.setShenHeTime(jsonObject.getString("shenHeTime"));
		dEntity.setAddTime(jsonObject.getString("addTime"));
		dEntity.setTime(jsonObject.getString("time"));
		dEntity.setPingLunCount(jsonObject.getString("pingLunCount"));
		dEntity.setBrowseCount(jsonObject.getString("browseCount"));
		dEntity.setHeadImg(jsonObject.getString("headImg"));
		dEntity.setZanCount(jsonObject.getString("zanCount"));
		dEntity.setNickName(jsonObject.getString("nickName"));
		dEntity.setIsCollection(jsonObject.getString("isCollection"));
		dEntity.setIsZan(jsonObject.getString("isZan"));
		
		try { 
			// URLDecoder turns %XX escapes into UTF-8 characters and '+' into a space, so
			// "a%20b+c" becomes "a b c". A malformed escape, such as a trailing "%", throws
			// IllegalArgumentException. The catch swallows it and leaves the raw value set
			// earlier.
			dEntity.setContent(URLDecoder.decode(jsonObject.getString("content"), "UTF-8"));
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
		
		return dEntity;
    }
}
