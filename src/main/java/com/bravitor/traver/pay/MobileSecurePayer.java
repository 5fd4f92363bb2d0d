/*
 * Runs the payment call on a new thread so the caller's thread is not blocked, then posts the
 * result string to the caller's Handler under the given message code.
 */
package com.bravitor.traver.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.SecurePayService;

/**
 * 把签好名的订单交给安全支付服务, 在后台线程等待结果,
 * 结果串作为 msg.obj 以调用者给的消息号 (AlixId.RQF_PAY) 发给调用者的 Handler.
 */
public class MobileSecurePayer {

	public void pay(final String strOrderInfo, final Handler callback, final int myWhat,
			final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				String strRet;
				try {
					strRet = SecurePayService.pay(activity, strOrderInfo);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure is reported through the same message, with the exception text as
					// the result string.
					strRet = e.toString();
				}
				callback.sendMessage(callback.obtainMessage(myWhat, strRet));
			}
		}).start();
	}
}
