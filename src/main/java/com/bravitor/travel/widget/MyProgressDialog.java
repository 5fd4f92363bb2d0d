package com.bravitor.travel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravitor.travel.R;

/**
 * 加载中的等待框：转圈加一行提示文字。
 */
public class MyProgressDialog {

	/**
	 * @param msg 提示文字
	 * @param cancelable 返回键能否关闭
	 * @param cancelOnTouchOutside 点击框外能否关闭
	 */
	public static Dialog creatDialog(Context context, String msg,
			boolean cancelable, boolean cancelOnTouchOutside) {
		View view = LayoutInflater.from(context).inflate(R.layout.progress_bar,
				null);
		TextView tipText = (TextView) view.findViewById(R.id.ProgressTextView);
		tipText.setText(msg);

		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(view);
		// setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it goes first
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
