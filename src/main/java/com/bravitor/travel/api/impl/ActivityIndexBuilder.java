/*
 * Builds one ActivityIndexEntity from the activity home-page JSON by walking five embedded arrays
 * ("lunbo", "like", "xianlu", "themSpot", "themline") in that order and then reading "season".
 * Each array is read with getString and parsed again with new JSONArray, and every parsed item is
 * appended to the list returned by the matching entity getter, so those getters must return live,
 * non-null lists. Any missing key outside the banner-parameter block throws JSONException and
 * aborts the whole build.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.ActivityIndexEntity;
import com.bravitor.travel.api.BannerPictureEntity;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.ThemEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityIndexBuilder extends JSONBuilder<ActivityIndexEntity>{

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#build(org.json.JSONObject)
     */
	@Override
	public ActivityIndexEntity build(JSONObject jsonObject) throws JSONException{
		ActivityIndexEntity activityIndexEntity = new ActivityIndexEntity();
		// Banner items: openType picks how "param" is stored, "0" and "2" as a URL and "1" as a
		// JSON launch descriptor.
		JSONArray lunbo = new JSONArray(jsonObject.getString("lunbo"));
		for(int i=0;lunbo!=null&&i<lunbo.length();i++){
			JSONObject lunboJson = lunbo.getJSONObject(i);
			BannerPictureEntity bannerPictureEntity = new BannerPictureEntity();
			bannerPictureEntity.setId(lunboJson.getString("id"));
			bannerPictureEntity.setTitle(lunboJson.getString("title"));
			bannerPictureEntity.setPictureUrl(lunboJson.getString("huodongImg"));
			bannerPictureEntity.setLoginFlag(lunboJson.getString("loginFlag"));
			bannerPictureEntity.setTag(lunboJson.getString("openType"));
			if("0".equals(lunboJson.getString("openType"))){
				bannerPictureEntity.setUrl(lunboJson.getString("param"));
			}else if("1".equals(lunboJson.getString("openType"))){
				// The raw param text is stored as the module tag before parsing, so it survives
				// even when the parse below fails.
				bannerPictureEntity.setModuleTag(lunboJson.getString("param"));
				try{
			    String s=lunboJson.getString("param");

				// A param that is not valid JSON is caught by the outer catch, leaving the class
				// and parameter lists unset on this banner.
				JSONObject jsonClass = new JSONObject(s);
				try {
					Class c = null;
					try {
						// If no class has this name, the stack trace is printed and null is still
						// stored as the class.
						c = Class.forName(jsonClass.getString("cls").trim());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					bannerPictureEntity.setClassClass(c);
					jsonClass.get("paramName");
					JSONArray paramNameArrayObj = (JSONArray)jsonClass.get("paramName");
					JSONArray paramNameArrayValueObj = (JSONArray)jsonClass.get("paramValue");
					List<String> param = new ArrayList<String>();
					// The count of "paramName" entries drives both loops. For example, names
					// ["id","type"] with values [5,"a"] give ["id","type"] and ["5","a"], because
					// each element is turned into text by concatenating it with "".
					int length = paramNameArrayObj.length();
					for(int j=0; j<length; j++){
						param.add(paramNameArrayObj.get(j)+"");
					}
					List<String> paramVaule = new ArrayList<String>();
					// If "paramValue" is shorter than "paramName", get(k) throws, the inner catch
					// swallows it, and neither parameter list is set.
					for(int k=0; k<length; k++){
						paramVaule.add(paramNameArrayValueObj.get(k)+"");
					}
					bannerPictureEntity.setClassParam(param);
					bannerPictureEntity.setClassParamValue(paramVaule);
				
				} catch (Exception e) {
					e.printStackTrace();
				
				}						
				}catch(Exception e){
					e.printStackTrace();	
					
				}			
			}else if("2".equals(lunboJson.getString("openType"))){
				bannerPictureEntity.setUrl(lunboJson.getString("param"));
			}
			// The banner is appended even when its launch descriptor failed to parse.
			activityIndexEntity.getLunbo().add(bannerPictureEntity);
		}
		
		// "like" items carry only the id, the decoded name and the two picture URLs, with no price
		// or flag fields.
		JSONArray like = new JSONArray(jsonObject.getString("like"));
		for(int i=0;like!=null&&i<like.length();i++){
			JSONObject likeJson = like.getJSONObject(i);
			LineEntity lineEntity = new LineEntity();
			lineEntity.setId(likeJson.getString("id"));
			try {
				// Names arrive URL-encoded. For example, "a+b%20c" decodes to "a b c". If decoding
				// fails, the name stays unset and the loop goes on.
				lineEntity.setXianLuMingCheng(URLDecoder.decode(likeJson.getString("xianLuMingCheng"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			lineEntity.setXianLuTuPian(likeJson.getString("xianLuTuPian"));
			lineEntity.setXianLuTuPianBig(likeJson.getString("xianLuTuPianBig"));
			activityIndexEntity.getLike().add(lineEntity);
		}
		
		// "xianlu" items add price, departure, duration and the five flag strings to the fields
		// that "like" items carry. Note that the price value is read from the key "xianLuPrice".
		JSONArray xianlu = new JSONArray(jsonObject.getString("xianlu"));
		for(int i=0;xianlu!=null&&i<xianlu.length();i++){
			JSONObject xianluJson = xianlu.getJSONObject(i);
			LineEntity lineEntity = new LineEntity();
			lineEntity.setId(xianluJson.getString("id"));
			try {
				lineEntity.setXianLuMingCheng(URLDecoder.decode(xianluJson.getString("xianLuMingCheng"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			lineEntity.setXianLuTuPian(xianluJson.getString("xianLuTuPian"));
			lineEntity.setXianLuTuPianBig(xianluJson.getString("xianLuTuPianBig"));
			lineEntity.setYuanJia(xianluJson.getString("yuanJia"));
			lineEntity.setXianJia(xianluJson.getString("xianJia"));
			lineEntity.setXianluPrice(xianluJson.getString("xianLuPrice"));
			lineEntity.setErTongJia(xianluJson.getString("erTongJia"));
			lineEntity.setFaTuanPinLv(xianluJson.getString("faTuanPinLv"));
			lineEntity.setChuXingTianShu(xianluJson.getString("chuXingTianShu"));
			lineEntity.setIsYouHui(xianluJson.getString("isYouHui"));
			lineEntity.setIsZhiDing(xianluJson.getString("isZhiDing"));
			lineEntity.setIsZhuTui(xianluJson.getString("isZhuTui"));
			lineEntity.setIsTeJia(xianluJson.getString("isTeJia"));
			lineEntity.setIsReMen(xianluJson.getString("isReMen"));
			activityIndexEntity.getXianlu().add(lineEntity);
		}
		
		// Theme spots and theme lines share ThemEntity and take only "name" and "url".
		JSONArray themSpot = new JSONArray(jsonObject.getString("themSpot"));
		for(int i=0;themSpot!=null&&i<themSpot.length();i++){
			JSONObject themSpotJson = themSpot.getJSONObject(i);
			ThemEntity themEntity = new ThemEntity();
			themEntity.setName(themSpotJson.getString("name"));
			themEntity.setUrl(themSpotJson.getString("url"));
			activityIndexEntity.getThemSpot().add(themEntity);
		}
		
		JSONArray themline = new JSONArray(jsonObject.getString("themline"));
		for(int i=0;themline!=null&&i<themline.length();i++){
			JSONObject themlineJson = themline.getJSONObject(i);
			ThemEntity themEntity = new ThemEntity();
			themEntity.setName(themlineJson.getString("name"));
			themEntity.setUrl(themlineJson.getString("url"));
			activityIndexEntity.getThemline().add(themEntity);
		}
		
		activityIndexEntity.setSeason(jsonObject.getString("season"));
		
		return activityIndexEntity;
	}
	
}
