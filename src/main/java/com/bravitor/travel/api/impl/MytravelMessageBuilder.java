/*
 * Copies five string fields, shoucang, xiaoxi, faxian, jifen and pinglun, into a
 * MytravelMessageEntity. A missing key makes getString throw JSONException, so no partial entity
 * is ever returned.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MytravelMessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MytravelMessageBuilder
 * @Description: 未读消息数量
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class MytravelMessageBuilder extends JSONBuilder<MytravelMessageEntity> {

	@Override
	public MytravelMessageEntity build(JSONObject json) throws JSONException {
		MytravelMessageEntity mytravelMessageEntity = new MytravelMessageEntity();
		mytravelMessageEntity.setShoucang(json.getString("shoucang"));
		mytravelMessageEntity.setXiaoxi(json.getString("xiaoxi"));
		mytravelMessageEntity.setFaxian(json.getString("faxian"));
		mytravelMessageEntity.setJifen(json.getString("jifen"));
		mytravelMessageEntity.setPinglun(json.getString("pinglun"));
		return mytravelMessageEntity;
	}

}
