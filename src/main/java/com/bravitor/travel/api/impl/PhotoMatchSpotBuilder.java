/*
 * Copies the strings id, name, lv and address into a PhotoMatchFtspot. All four keys are required,
 * since getString throws JSONException when one is missing.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PhotoMatchFtspot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PhotoMatchSpotBuilder
 * @Description: 景点
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class PhotoMatchSpotBuilder extends JSONBuilder<PhotoMatchFtspot> {

	@Override
	public PhotoMatchFtspot build(JSONObject jsonObject) throws JSONException {
		PhotoMatchFtspot photoMatchFtspot=new PhotoMatchFtspot();
		photoMatchFtspot.setId(jsonObject.getString("id"));
		photoMatchFtspot.setName(jsonObject.getString("name"));
		photoMatchFtspot.setLv(jsonObject.getString("lv"));
		photoMatchFtspot.setAddress(jsonObject.getString("address"));
		return photoMatchFtspot;
	}

}
