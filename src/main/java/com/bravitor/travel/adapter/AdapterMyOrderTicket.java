/*
 * Fills the completed-order row layout with ticket orders: scenic spot name, total price after the
 * yuan sign, order time and tour date. The row and its four text views are created once, kept in a
 * ViewHolder on the row's tag, and refilled on every bind.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.ScenicForSpots;

public class AdapterMyOrderTicket extends ArrayListAdapter<ScenicForSpots> {

	/**
	 * Used here only to obtain the LayoutInflater below.
	 */
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public AdapterMyOrderTicket(Activity context) {
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _ViewHolder;

		// A new row is inflated without a parent; a recycled one hands back its cached holder, so
		// no view lookups repeat.
		if (convertView == null) {
			_ViewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_listview_mytravel_completeorder, null);
			_ViewHolder.mTextView_name = (TextView) convertView
					.findViewById(R.id.item_listview_mycompleteorder_name);
			_ViewHolder.mTextView_money = (TextView) convertView
					.findViewById(R.id.item_listview_mycompleteorder_money);
			_ViewHolder.mTextView_ordertime = (TextView) convertView
					.findViewById(R.id.item_listview_mycompleteorder_ordertime);
			_ViewHolder.mTextView_begintime = (TextView) convertView
					.findViewById(R.id.item_listview_mycompleteorder_begintime);
			convertView.setTag(_ViewHolder);
		} else {
			_ViewHolder = (ViewHolder) convertView.getTag();
		}

		_ViewHolder.mTextView_name.setText(this.getList().get(position)
				.getJingQuMingCheng());
		// String concatenation turns a total price of 128.5 into "￥128.5".
		_ViewHolder.mTextView_money.setText("￥"
				+ this.getList().get(position).getTotalPrice());
		_ViewHolder.mTextView_ordertime.setText(this.getList().get(position)
				.getAddTime());
		_ViewHolder.mTextView_begintime.setText(this.getList().get(position)
				.getTourDate());

		return convertView;
	}

	private class ViewHolder {
		TextView mTextView_name;
		TextView mTextView_money;
		TextView mTextView_ordertime;
		TextView mTextView_begintime;
	}
}
