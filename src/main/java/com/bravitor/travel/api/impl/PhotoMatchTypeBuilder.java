/*
 * Copies typeId and typeName into a PhotoMatchType; both keys are required or getString throws
 * JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PhotoMatchType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PhotoMatchTypeBuilder
 * @Description: 分类
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class PhotoMatchTypeBuilder extends JSONBuilder<PhotoMatchType> {

	@Override
	public PhotoMatchType build(JSONObject jsonObject) throws JSONException {
		PhotoMatchType photoMatchType=new PhotoMatchType();
		photoMatchType.setTypeId(jsonObject.getString("typeId"));
		photoMatchType.setTypeName(jsonObject.getString("typeName"));
		return photoMatchType;
	}

}
