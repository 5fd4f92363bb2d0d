package com.bravitor.traver.pay;

/**
 * 定义识别码<br>
 * 
 * 包括以下类型:<br>
 * 付款<br>
 * 安全检查<br>
 * 其他<br>
 */
public final class AlixId {

	// BASE
	public static final int BASE_ID = 0;
	// 请求id
	/**
	 * 支付
	 */
	public static final int RQF_PAY = BASE_ID + 1;

	/**
	 * 检测安全支付服务是否安装
	 */
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
