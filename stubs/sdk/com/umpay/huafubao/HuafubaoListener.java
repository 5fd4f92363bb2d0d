/*
 * Stand-in for Huafubao's (UMPay phone-bill payment SDK) listener: told of request errors.
 */
package com.umpay.huafubao;

public interface HuafubaoListener {

	/** Returns whether the merchant showed the error to the user. */
	boolean onError(int code, String msg);
}
