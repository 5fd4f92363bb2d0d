/*
 * Parses the result of creating an order. The result code is always stored, while ordercode and
 * sms are read only when the code is "0".
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.OrderSuccessEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderSuccessBuider
 * @Description: 创建订单成功
 * @PackageUrl com.bravitor.travel.api.impl
 * @Description 创建订单成功提示
 */
public class OrderSuccessBuider extends JSONBuilder<OrderSuccessEntity> {

	public OrderSuccessEntity build(JSONObject jsonObject) throws JSONException {
		OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
		orderSuccessEntity.setResultCode(jsonObject.getString("result"));
		// For any other code, such as "1", the order number and SMS text stay unset, and the
		// response need not contain those keys.
		if ("0".equals(orderSuccessEntity.getResultCode())) {
			orderSuccessEntity.setDingDanBianHao(jsonObject
					.getString("ordercode"));
			orderSuccessEntity.setDingDanSMS(jsonObject.getString("sms"));
		}
		return orderSuccessEntity;
	}

	/**
	 * This override only delegates to the superclass.
	 */
	@Override
	public List<OrderSuccessEntity> getList(JSONArray jsonArray)
			throws JSONException {
		return super.getList(jsonArray);
	}

}
