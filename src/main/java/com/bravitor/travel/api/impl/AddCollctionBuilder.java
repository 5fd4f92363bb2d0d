/*
 * Maps the server's add-to-collection reply into an AddCollectionEntity, keeping the "flag" and
 * "msg" strings and the new collection id "coId". Any absent key throws JSONException. List
 * conversion is left entirely to the inherited JSONBuilder logic.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.AddCollectionEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCollctionBuilder extends JSONBuilder<AddCollectionEntity> {

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#build(org.json.JSONObject)
     */
	@Override
	public AddCollectionEntity build(JSONObject jsonObject) throws JSONException {
		AddCollectionEntity addCollectionEntity = new AddCollectionEntity();
		addCollectionEntity.setFlag(jsonObject.getString("flag"));
		addCollectionEntity.setMsg(jsonObject.getString("msg"));
		addCollectionEntity.setCoId(jsonObject.getString("coId"));
		return addCollectionEntity;
	}
	
    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#getList(org.json.JSONArray)
     */
	@Override
	public List<AddCollectionEntity> getList(JSONArray jsonArray) throws JSONException {
		// Only forwards the array to the inherited conversion and adds no behaviour of its own.
		return super.getList(jsonArray);
	}
}
