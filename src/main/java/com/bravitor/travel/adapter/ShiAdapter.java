/*
 * Shows filter values in the same row layout as the province column, but picks the highlighted row
 * by matching its text against a stored name instead of by position. Because of this, the
 * highlight follows the value when the list is refilled or reordered. The arrow is hidden on every
 * row.
 */
package com.bravitor.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.R;

import java.util.List;

/**
 * A list of filter values (cities, types, prices, distances, sort orders): the row whose text
 * is the selected name is highlighted. The adapter keeps the caller's list, which the caller
 * refills before notifying.
 */
public class ShiAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;
	/**
	 * Null, or a name that is not in the list, leaves every row plain; if the list holds
	 * duplicates, each row with equal text is highlighted.
	 */
	private String selectedName;

	public ShiAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedName(String name) {
		selectedName = name;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tiket_sheng_item, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.shengfenlayout);
			holder.name = (TextView) convertView.findViewById(R.id.shengfen_name);
			holder.arrow = (ImageView) convertView.findViewById(R.id.shengfen_jiantou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position);
		holder.name.setText(name);
		// Example: with the list ["All", "Beijing"] and selectedName "Beijing", only position 1 is
		// highlighted; a null row text never matches.
		boolean selected = name != null && name.equals(selectedName);
		holder.layout.setBackgroundColor(selected ? 0xFFE3F2FD : Color.WHITE);
		holder.name.setTextColor(selected ? 0xFF1565C0 : 0xFF333333);
		// GONE rather than INVISIBLE, so the arrow takes no room in this list.
		holder.arrow.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView name;
		ImageView arrow;
	}
}
