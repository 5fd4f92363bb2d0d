/*
 * Builds a full-width bottom popup from the poplayout layout. It holds a grid of share targets,
 * each a label with its icon above, plus a cancel button that dismisses the window. Grid taps go
 * unchanged to the caller's listener, which tells the targets apart by position.
 */
package com.bravitor.travel.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.R;

/**
 * 底部弹出的分享框。各项的位置：0 微信，1 朋友圈，2 微信收藏，3 QQ，4 邮件，5 短信；
 * 点击交给调用者的itemsOnClick。
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * NAMES and ICONS are parallel arrays, where entry i of each describes grid position i, so
	 * both must keep the same order and length.
	 */
	private static final String[] NAMES = { "微信好友", "微信朋友圈", "微信收藏", "QQ好友",
			"邮件", "短信" };
	private static final int[] ICONS = { R.drawable.logo_wechat,
			R.drawable.logo_wechatmoments, R.drawable.logo_wechatfavorite,
			R.drawable.logo_qq, R.drawable.logo_email,
			R.drawable.logo_shortmessage };

	public SelectPicPopupWindow(Activity context, OnItemClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.poplayout,
				null);
		GridView gridView = (GridView) menuView.findViewById(R.id.girdview);
		gridView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, NAMES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView,
						parent);
				// The base adapter may return a recycled TextView, so the icon is set again for
				// every position.
				item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position],
						0, 0);
				return item;
			}
		});
		gridView.setOnItemClickListener(itemsOnClick);
		Button cancel = (Button) menuView.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点框外关闭
		setFocusable(true);
		// A background drawable lets the focusable popup close on outside touches and the back
		// key; this one is a translucent dark fill.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
