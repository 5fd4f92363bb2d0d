/*
 * Wraps the single realName string in a PhotoMatchRealNameEntity; a missing realName key makes
 * getString throw JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PhotoMatchRealNameEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PhotoMatchRealNameBuilder
 * @Description: 相册返回姓名
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class PhotoMatchRealNameBuilder extends
		JSONBuilder<PhotoMatchRealNameEntity> {

	@Override
	public PhotoMatchRealNameEntity build(JSONObject jsonObject) throws JSONException {
		PhotoMatchRealNameEntity photoMatchRealNameEntity = new PhotoMatchRealNameEntity();
		photoMatchRealNameEntity.setRealName(jsonObject.getString("realName"));
		return photoMatchRealNameEntity;
	}

}
