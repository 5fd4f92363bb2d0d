/*
 * Shows a column of province names, each row built from tiket_sheng_item, and marks at most one
 * row as selected by its position. The selected row gets its own background and text colour and a
 * visible arrow, while the other rows hide the arrow but keep its space. A caller sets the
 * position with setSelectedPosition and must then ask the list to redraw, since the setter does
 * not notify.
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
 * The province column of an area filter: the selected province is highlighted and shows the
 * arrow towards its cities.
 */
public class ShenAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public ShenAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		// Views are found once per inflated row and kept in a ViewHolder tag, so recycled rows
		// skip findViewById.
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
		holder.name.setText(list.get(position));
		boolean selected = position == selectedPosition;
		// Background, text colour and arrow are all set on every call, in both branches, because a
		// recycled row may still carry the highlight of the row it showed before.
		holder.layout.setBackgroundColor(selected ? Color.WHITE : 0xFFEEEEEE);
		holder.name.setTextColor(selected ? 0xFF1565C0 : 0xFF333333);
		holder.arrow.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView name;
		ImageView arrow;
	}
}
