/*
 * Turns an order-creation response into an OrderEntity by branching on ret. When ret is "1", the
 * order id, messages, actions, payment settings and payType are filled; for any other ret, only
 * ret and msg are read.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.OrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuilder extends JSONBuilder<OrderEntity> {
	public OrderBuilder() {
		super();
	}
	@Override
	public OrderEntity build(JSONObject jsonObject) throws JSONException {
		
		OrderEntity orderEntity = new OrderEntity();
		// ret is compared as a string. On this branch every key listed below must be present,
		// otherwise getString throws and no entity is returned.
		if(jsonObject.getString("ret").equals("1")){		
			orderEntity.setId(jsonObject.getString("id"));
			orderEntity.setRet(jsonObject.getString("ret"));
			orderEntity.setMsg(jsonObject.getString("msg"));
			orderEntity.setAction(jsonObject.getString("action"));
			orderEntity.setAction2(jsonObject.getString("action2"));
			orderEntity.setALIPAY_PLUGIN_NAME(jsonObject.getString("ALIPAY_PLUGIN_NAME"));
			orderEntity.setCmpay_10086_no(jsonObject.getString("cmpay_10086_no"));
			orderEntity.setCmpay_10086_rsa(jsonObject.getString("cmpay_10086_rsa"));
			orderEntity.setPARTNER(jsonObject.getString("PARTNER"));
			orderEntity.setRSA_ALIPAY_PUBLIC(jsonObject.getString("RSA_ALIPAY_PUBLIC"));
			orderEntity.setRSA_PRIVATE(jsonObject.getString("RSA_PRIVATE"));
			orderEntity.setSELLER(jsonObject.getString("SELLER"));
			orderEntity.setPayType(jsonObject.getString("payType"));
		}		
		else
		{
			// In this branch only ret and msg are required, so the id and payment fields stay at
			// the entity's defaults.
			orderEntity.setRet(jsonObject.getString("ret"));
			orderEntity.setMsg(jsonObject.getString("msg"));
		}
		return orderEntity;
	}
}
