/*
 * Builds an agency introduction from the profile text, the qualification text, a staff photo
 * gallery ("fengCai") and at most five guide lines ("xianLu"). Each photo's id, title and logo URL
 * is logged under the tag "bai" as it is read. Any missing key throws JSONException and aborts the
 * build.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.AgenciesInstroEntity;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgenciesInstroBuider extends JSONBuilder<AgenciesInstroEntity>{

	@Override
	public AgenciesInstroEntity build(JSONObject jsonObject)
			throws JSONException {
		AgenciesInstroEntity aInstro = new AgenciesInstroEntity();
		aInstro.setId(jsonObject.getString("id"));
		aInstro.setJianJie(jsonObject.getString("jianJie"));
		aInstro.setZiZhi(jsonObject.getString("ziZhi"));
		
		// getJSONArray requires "fengCai" to be a real JSON array. "xianLu" below is instead read
		// as a string and parsed again.
		JSONArray picArray = jsonObject.getJSONArray("fengCai");
		List<PictureEntity> piList = new ArrayList<PictureEntity>();
		for (int i = 0; i < picArray.length(); i++) {
			PictureEntity pEntity = new PictureEntity();
			
			JSONObject object = picArray.getJSONObject(i);
			pEntity.setId(object.getString("id"));
			// The photo name comes from "biaoTi" and the URL from "logo".
			pEntity.setPhotoName(object.getString("biaoTi"));
			pEntity.setPhotoURL(object.getString("logo"));
			Log.i("bai", "AgenciesInstroBuider 员工风采 ："+object.getString("logo"));
			Log.i("bai", "AgenciesInstroBuider 员工风采 ："+object.getString("biaoTi"));
			Log.i("bai", "AgenciesInstroBuider 员工风采 ："+object.getString("id"));
			piList.add(pEntity);
		}
		
		aInstro.setFengCaiList(piList);
		
		JSONArray array = new JSONArray(jsonObject.getString("xianLu"));
		List<LineEntity> lineLists = new ArrayList<LineEntity>();
		// The loop stops after five lines, whatever the array length.
		for (int i = 0; i < array.length() && i<5; i++) {
			JSONObject object = array.getJSONObject(i);
			LineEntity entity = new LineEntity();
			entity.setXianLuMingCheng(object.getString("xianLuMingCheng"));
			entity.setXianLuTuPian(object.getString("xianLuTuPian"));
			entity.setXianLuTuPianBig(object.getString("xianLuTuPianBig"));
			entity.setId(object.getString("id"));
			lineLists.add(entity);
		}
		aInstro.setGuideLineList(lineLists);
		return aInstro;
	}

}
