/*
 * Parses a user's points record: the scalar fields phone, experience and sort, then two nested
 * arrays turned into LevelEntity and IChangeEntity lists by explicit loops. Both lists follow the
 * same rule. A non-empty array yields a list in array order, while an empty array yields null
 * rather than an empty list, so readers of either list must check for null.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.IChangeEntity;
import com.bravitor.travel.api.IntegralEntity;
import com.bravitor.travel.api.LevelEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MytravelIntegralBuilder
 * @Description: 用户积分接口
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class MytravelIntegralBuilder extends JSONBuilder<IntegralEntity> {

	@Override
	public IntegralEntity build(JSONObject jsonObject) throws JSONException {
		IntegralEntity _IntegralEntity=new IntegralEntity();
		List<LevelEntity> list_level=new ArrayList<LevelEntity>();
		List<IChangeEntity> list_Ichange=new ArrayList<IChangeEntity>();
		
		_IntegralEntity.setPhone(jsonObject.getString("phone"));
		// experience is read with getInt, unlike phone and sort, which stay strings.
		_IntegralEntity.setExperience(jsonObject.getInt("experience"));
		_IntegralEntity.setSort(jsonObject.getString("sort"));
		JSONArray Level = jsonObject.getJSONArray("levellist");
		// Example: "levellist": [] skips the loop and stores null, while a two-element array
		// stores a two-entry list.
		if(Level.length()>0){
			for (int i = 0; i < Level.length(); i++) {
				LevelEntity _LevelEntity =new LevelEntity();
				JSONObject json = Level.getJSONObject(i);
				_LevelEntity.setId(json.getString("id"));
				_LevelEntity.setLevname(json.getString("levname"));
				// Each level object must carry all six keys, and maxexp and minexp must be
				// readable as ints, or the whole build throws.
				_LevelEntity.setMaxexp(json.getInt("maxexp"));
				_LevelEntity.setMinexp(json.getInt("minexp"));
				_LevelEntity.setRemarks(json.getString("remarks"));
				_LevelEntity.setSort(json.getString("sort"));
				list_level.add(_LevelEntity);
			}
			_IntegralEntity.setLevellist(list_level);
		}else{
			_IntegralEntity.setLevellist(null);
		}

		JSONArray Ichange = jsonObject.getJSONArray("ichangelist");
		// The same empty-to-null rule as for levellist applies; each change object needs cexp,
		// cint and type.
		if(Ichange.length()>0){
			for(int i=0;i<Ichange.length();i++){
				IChangeEntity _IChangeEntity = new IChangeEntity();
				JSONObject json = Ichange.getJSONObject(i);
				_IChangeEntity.setCexp(json.getInt("cexp"));
				_IChangeEntity.setCint(json.getInt("cint"));
				_IChangeEntity.setType(json.getString("type"));
				list_Ichange.add(_IChangeEntity);
			}
			_IntegralEntity.setIchangelist(list_Ichange);
		}else{
			_IntegralEntity.setIchangelist(null);
		}
		
		return _IntegralEntity;
	}

	/**
	 * This override adds no behaviour; it only delegates to the superclass.
	 */
	@Override
	public List<IntegralEntity> getList(JSONArray jsonArray)
			throws JSONException {
		return super.getList(jsonArray);
	}

}
