/*
 * Parses count as an int and status as a string into a PartReturnEntity.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PartReturnEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartReturnBuilder extends JSONBuilder<PartReturnEntity> {

	@Override
	public PartReturnEntity build(JSONObject jsonObject) throws JSONException {

		PartReturnEntity partReturnEntity = new PartReturnEntity();
		try {
			// Any exception here is rethrown as a JSONException carrying the original exception's
			// text, so callers deal with one exception type. This includes a NumberFormatException
			// when count is "abc".
			partReturnEntity.setCount(Integer.parseInt(jsonObject
					.getString("count")));
			partReturnEntity.setReturnStatue(jsonObject.getString("status"));
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
		return partReturnEntity;
	}

	/**
	 * This override only delegates to the superclass.
	 */
	@Override
	public List<PartReturnEntity> getList(JSONArray jsonArray)
			throws JSONException {
		return super.getList(jsonArray);
	}

}
