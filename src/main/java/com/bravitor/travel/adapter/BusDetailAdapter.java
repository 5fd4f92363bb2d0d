package com.bravitor.travel.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The steps of a bus, driving or walking route: each row binds its map's values to the views
 * of the item layout (a step icon under "id", its text under "distance", HTML that colours the
 * places). The adapter keeps the caller's list, so rows the caller adds show on the next notify
 * or setAdapter.
 */
public class BusDetailAdapter extends SimpleAdapter {

	public BusDetailAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewText(TextView v, String text) {
		v.setText(Html.fromHtml(text));
	}
}
