/*
 * Shows one folder's pictures as a selectable grid. map holds the chosen paths in the order chosen
 * and starts with selectedPics. getView binds each recycled cell's picture and tick, and attaches
 * a click that calls toggle. toggle removes a chosen path, refuses a new one with message 0 to
 * mHandler once selectedCount plus map's size reaches MAX_PICS, or otherwise adds it. It then
 * redraws the tick, reports the new count to the TextCallback, and sends a copy of the paths to
 * the activity if the activity implements PicChange.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.ImageItem;
import com.bravitor.travel.cache.LocalImageLoaderWithLowQuality;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The pictures of one folder; a tap selects or unselects a picture. The pictures chosen before
 * (selectedPics) start selected. At most 9 pictures in all, counting the selectedCount already
 * attached; one more sends message 0 to the handler. Each change reports the count to the text
 * callback and the chosen paths, as an ArrayList, to the activity (a PicChange).
 */
public class ImageGridAdapter extends BaseAdapter {

	private static final int MAX_PICS = 9;

	public interface TextCallback {
		void onListen(int count);
	}

	public interface PicChange {
		void onChange(List<String> pics);
	}

	private final Activity act;
	private final List<ImageItem> dataList;
	private final Handler mHandler;
	/**
	 * Counted toward MAX_PICS on top of map's entries.
	 */
	private final int selectedCount;
	/**
	 * Key and value are both the path: the key gives quick membership checks, and the linked order
	 * keeps the order chosen.
	 */
	private final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private final LocalImageLoaderWithLowQuality cache;
	private TextCallback textcallback;

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler,
			int selectedCount, List<String> selectedPics) {
		this.act = act;
		this.dataList = list;
		this.mHandler = mHandler;
		this.selectedCount = selectedCount;
		// Seeded paths show as selected and count in map's size and in getMap.
		if (selectedPics != null) {
			for (String path : selectedPics) {
				map.put(path, path);
			}
		}
		this.cache = new LocalImageLoaderWithLowQuality(act);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	/** The chosen picture paths, in the order chosen. */
	public Collection<String> getMap() {
		// A live view of map's values, so it changes as pictures are toggled.
		return map.values();
	}

	public LocalImageLoaderWithLowQuality getCache() {
		return cache;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final String path = dataList.get(position).getImagePath();
		holder.iv.setTag(path);
		// Cleared before loading, so a recycled cell does not show the previous picture while the
		// new one loads.
		holder.iv.setImageBitmap(null);
		cache.DisplayImage(path, holder.iv, false);
		showSelected(holder, map.containsKey(path));
		// A new listener on each bind captures this row's path and holder, replacing the one from
		// the cell's previous position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggle(path, holder);
			}
		});
		return convertView;
	}

	private void toggle(String path, Holder holder) {
		if (map.containsKey(path)) {
			map.remove(path);
		} else if (selectedCount + map.size() >= MAX_PICS) {
			mHandler.sendEmptyMessage(0);
			return;
		} else {
			map.put(path, path);
		}
		// The tick is redrawn from map, so it matches membership after an add or a remove.
		showSelected(holder, map.containsKey(path));
		if (textcallback != null) {
			textcallback.onListen(map.size());
		}
		if (act instanceof PicChange) {
			((PicChange) act).onChange(new ArrayList<String>(map.values()));
		}
	}

	private void showSelected(Holder holder, boolean selected) {
		holder.selected.setImageResource(selected ? R.drawable.pic_selected
				: R.drawable.pic_not_selected);
	}

	static class Holder {
		ImageView iv;
		ImageView selected;
	}
}
