/*
 * Maps one JSON list item to an FtSpotEntity, copying its string fields and taking a large logo
 * URL from the first picture. getList maps whole arrays of these items.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.FtSpotEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtSpotBuilder extends JSONBuilder<FtSpotEntity> {

	@Override
	public FtSpotEntity build(JSONObject jsonObject) throws JSONException {
		FtSpotEntity ftSpotEntity = new FtSpotEntity();
		ftSpotEntity.setId(jsonObject.getString("id"));
		ftSpotEntity.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		ftSpotEntity.setJingQuLeiXing(jsonObject.getString("jingQuLeiXing"));
		ftSpotEntity.setJingQuJiBie(jsonObject.getString("jingQuJiBie"));
		ftSpotEntity.setJingQuDiZhi(jsonObject.getString("jingQuDiZhi"));
		ftSpotEntity.setJuli(jsonObject.getString("juli"));
		ftSpotEntity.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		ftSpotEntity.setDuanJianJie(jsonObject.getString("duanJianJie"));

		JSONArray topPicArray = jsonObject.getJSONArray("tuPian");
		// Only the first element's "diZhi" is used, and with an empty array the big-logo setter is
		// never called. getJSONArray throws rather than returning null when "tuPian" is absent, so
		// a missing key fails the whole build.
		if (topPicArray != null && topPicArray.length() > 0) {
			ftSpotEntity.setJingQuLogo_big(topPicArray.getJSONObject(0)
					.getString("diZhi"));
		}

		return ftSpotEntity;
	}

	public List<FtSpotEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
