/*
 * Holds one constant, the payment merchant server address.
 */
package com.bravitor.traver.pay;

public class Constant {

	// 支付宝商户服务器地址
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
