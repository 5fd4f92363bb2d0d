/*
 * Feeds a grid or list with share targets from a caller-owned list of Navigationshare items,
 * inflating navigation_item for each row the framework cannot recycle and filling its image from
 * the item's img resource and its label from info.
 */
package com.bravitor.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.Navigationshare;

import java.util.List;

/**
 * The share targets of the share dialog: an icon with its name under it.
 */
public class NavigationshareAdapter extends BaseAdapter {

	/**
	 * Kept by reference and never copied, so the caller's later changes show only after
	 * notifyDataSetChanged; null counts as an empty list.
	 */
	private final List<Navigationshare> items;
	private final Context context;

	public NavigationshareAdapter(List<Navigationshare> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is passed in; no holder is kept, so both views
			// are looked up again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.navigation_item, null);
		}
		Navigationshare item = items.get(position);
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(item.img);
		((TextView) convertView.findViewById(R.id.belowtitle)).setText(item.info);
		return convertView;
	}
}
