/*
 * Copies the flag, yinImgUrl and zhuImgUrl strings into a ResultQingPingGuoStatus. This builder
 * does not interpret flag; the value is stored as received.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.ResultQingPingGuoStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ResultQPGStatusBuilder
 * @Description:查询是否有晴瓶果活动
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class ResultQPGStatusBuilder extends JSONBuilder<ResultQingPingGuoStatus>
{

	@Override
	public ResultQingPingGuoStatus build(JSONObject jsonObject) throws JSONException
	{
		ResultQingPingGuoStatus resultQingPingGuoStatus = new ResultQingPingGuoStatus();
		resultQingPingGuoStatus.setFlag(jsonObject.getString("flag"));
		resultQingPingGuoStatus.setYinImgUrl(jsonObject.getString("yinImgUrl"));
		resultQingPingGuoStatus.setZhuImgUrl(jsonObject.getString("zhuImgUrl"));
		return resultQingPingGuoStatus;
	}

}
