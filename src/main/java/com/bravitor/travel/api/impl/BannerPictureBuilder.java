/*
 * Maps one banner item into a BannerPictureEntity. The openType value decides whether "param"
 * becomes a URL ("0" or "2") or a launch descriptor ("1"). A descriptor gives a class loaded by
 * name and parallel lists of parameter names and values, with each step logged under the tag
 * "bai". Failures inside the descriptor are printed and swallowed, so the banner is still returned
 * with the fields it already has.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.BannerPictureEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerPictureBuilder extends JSONBuilder<BannerPictureEntity> {

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#build(org.json.JSONObject)
     */
	@Override
	public BannerPictureEntity build(JSONObject jsonObject) throws JSONException {
		BannerPictureEntity bannerPictureEntity = new BannerPictureEntity();
		bannerPictureEntity.setId(jsonObject.getString("id"));
		bannerPictureEntity.setTitle(jsonObject.getString("title"));
		// The picture URL key here is "imgUrl", not the "huodongImg" that the activity index
		// reads.
		bannerPictureEntity.setPictureUrl(jsonObject.getString("imgUrl"));
		bannerPictureEntity.setTag(jsonObject.getString("openType"));
		if("0".equals(jsonObject.getString("openType"))){
			bannerPictureEntity.setUrl(jsonObject.getString("param"));
		}else if("1".equals(jsonObject.getString("openType"))){
			// The raw param is kept as the module tag before the JSON parse, so it remains set if
			// the parse fails.
			bannerPictureEntity.setModuleTag(jsonObject.getString("param"));
			Log.i("bai","jsonObject.getString(param) "+jsonObject.getString("param") );
			
			try{
		    String s=jsonObject.getString("param");

			JSONObject jsonClass = new JSONObject(s);
			try {
				Class c = null;
				try {
					// If the class is missing, the error is printed and logged, and null is still
					// stored.
					c = Class.forName(jsonClass.getString("cls").trim());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					Log.e("bai", e.getMessage());
				}
				bannerPictureEntity.setClassClass(c);
				jsonClass.get("paramName");
				JSONArray paramNameArrayObj = (JSONArray)jsonClass.get("paramName");
				JSONArray paramNameArrayValueObj = (JSONArray)jsonClass.get("paramValue");
				
				Log.i("bai", "paramNameArrayObj" + paramNameArrayObj);
				Log.i("bai", "paramNameArrayValueObj" + paramNameArrayValueObj);
				
				List<String> param = new ArrayList<String>();
				// The number of names sets the length of both lists. For example, names ["id"]
				// with values ["7"] give ["id"] and ["7"].
				int length = paramNameArrayObj.length();
				Log.i("bai", "paramNameArrayObj length" + length);
				for(int i=0; i<length; i++){
					Log.i("bai", "(paramNameArrayObj.get(i)" + paramNameArrayObj.get(i));
					param.add(paramNameArrayObj.get(i)+"");
				}
				List<String> paramVaule = new ArrayList<String>();
				// A shorter "paramValue" array makes get(i) throw. The catch below swallows it,
				// and neither list is set.
				for(int i=0; i<length; i++){
					Log.i("bai", "(paramNameArrayValueObj.get(i)" + paramNameArrayValueObj.get(i));
					paramVaule.add(paramNameArrayValueObj.get(i)+"");
				}
				bannerPictureEntity.setClassParam(param);
				bannerPictureEntity.setClassParamValue(paramVaule);
				
			} catch (Exception e) {
				e.printStackTrace();
				}
			
			}
			catch(Exception e)
			{
				// This outer catch handles a param string that is not valid JSON.
				e.printStackTrace();	
			}						
		}else if("2".equals(jsonObject.getString("openType"))){
			bannerPictureEntity.setUrl(jsonObject.getString("param"));
		}
		return bannerPictureEntity;
	}

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#getList(org.json.JSONArray)
     */
	@Override
	public List<BannerPictureEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
