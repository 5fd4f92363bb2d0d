/*
 * Lets a caller receive a CallbackResult describing how sending behavior data ended.
 */
package com.belratix.phonehm.itf;

import com.belratix.phonehm.helper.pojo.CallbackResult;

public interface BehSendCallbackIterface {
	/**
	 * 行为数据发送完成后的回调
	 */
	public void onFinished(CallbackResult result);
}
