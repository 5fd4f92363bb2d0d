/*
 * Small helpers for payment screens: a one-button alert with an icon, and extraction of the text
 * between two markers.
 */
package com.bravitor.traver.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.bravitor.travel.R;

/**
 * 支付用的小工具: 提示框与字符串截取
 */
public class BaseHelper {

	/**
	 * 显示带图标的提示框, 只有一个确定按钮
	 */
	public static AlertDialog showDialog(Activity context, String strTitle, String strText, int icon) {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		tDialog.setPositiveButton(R.string.Ensure, null);
		return tDialog.show();
	}

	/**
	 * 取 content 中 start 之后、其后第一个 end 之前的部分, 取不到返回 null
	 */
	public static String between(String content, String start, String end) {
		if (content == null)
			return null;
		int from = content.indexOf(start);
		if (from < 0)
			return null;
		from += start.length();
		// The search for end starts after the start marker, so an earlier end is skipped; for
		// example, between("a{b}c{d}", "{", "}") gives "b".
		int to = content.indexOf(end, from);
		if (to < 0)
			return null;
		return content.substring(from, to);
	}
}
