/*
 * Checks whether the secure pay service is installed; when it is not, it shows an install prompt
 * and returns false.
 */
package com.bravitor.traver.pay;

import android.app.Activity;

import com.alipay.android.app.SecurePayService;
import com.bravitor.travel.R;

/**
 * 支付前检测支付宝安全支付服务是否存在
 */
public class MobileSecurePayHelper {

	/**
	 * The activity used both for the install check and as the owner of the prompt dialog.
	 */
	Activity mContext;

	public MobileSecurePayHelper(Activity context) {
		this.mContext = context;
	}

	/**
	 * 检测安全支付服务是否安装; 未安装时提示用户先安装
	 */
	public boolean detectMobile_sp() {
		boolean isExist = SecurePayService.isInstalled(mContext);
		if (!isExist) {
			BaseHelper.showDialog(mContext, "提示",
					mContext.getString(R.string.confirm_install_hint), R.drawable.infoicon);
		}
		return isExist;
	}

	/**
	 * 检测是即时完成的, 没有进度框要关; 留给调用者在检测失败后调用
	 */
	public void closeProgress() {
	}
}
