/*
 * Fills the same completed-order row layout as the ticket adapter, but with route orders: route
 * name, the LvXingShe value in the money slot, order time and departure date. Views are looked up
 * once per inflated row and reused through the ViewHolder on the row's tag.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.MyLineOrderEntity;

public class AdapterMyOrderWay extends ArrayListAdapter<MyLineOrderEntity> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public AdapterMyOrderWay(Activity context) {
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _ViewHolder;

		// Lookups happen only for a freshly inflated row; recycled rows reuse the holder stored in
		// their tag.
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

		// TextUtils.isEmpty covers both null and "", so a route without a name collapses its line.
		// Visibility is restored in the other branch because rows are recycled.
		if(!TextUtils.isEmpty(this.getList().get(position)
				.getXianLuMingCheng())){
			_ViewHolder.mTextView_name.setVisibility(View.VISIBLE);
			_ViewHolder.mTextView_name.setText(this.getList().get(position)
					.getXianLuMingCheng());
		}else {
			_ViewHolder.mTextView_name.setVisibility(View.GONE);
		}
		
		// The slot named for money carries the LvXingShe string here, so any change to that layout
		// view affects both order adapters.
		_ViewHolder.mTextView_money
				.setText(this.getList().get(position).getLvXingShe());
		_ViewHolder.mTextView_ordertime.setText(this.getList().get(position)
				.getOrderTime());
		_ViewHolder.mTextView_begintime.setText(this.getList().get(position)
				.getChuFaRiQi());

		return convertView;
	}

	private class ViewHolder {
		TextView mTextView_name;
		TextView mTextView_money;
		TextView mTextView_ordertime;
		TextView mTextView_begintime;
	}
}
