package com.bravitor.travel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.bravitor.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers of the map point picker, with one pop view (overlay_popup) shared over the map. The
 * focused item carries the pop: it is moved onto the item's point and shows the item's title. Its
 * text (map_bubbleText) belongs to the screen, which writes the address there once it is known.
 * A tap on a marker focuses that item, shows the pop and centres the map on the item.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final MapView mMapView;
	private final View mPopView;
	private final MapController mMapCtrl;

	public MyItemizedOverlay(Drawable marker, Context context, MapView mapView,
			View popView, MapController mapCtrl) {
		super(boundCenterBottom(marker));
		mMapView = mapView;
		mPopView = popView;
		mMapCtrl = mapCtrl;
		populate();
	}

	public void addOverlay(OverlayItem item) {
		mOverlays.add(item);
		populate();
	}

	public void removeOverlay(int index) {
		mOverlays.remove(index);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	public void setFocus(OverlayItem item) {
		super.setFocus(item);
		TextView title = (TextView) mPopView.findViewById(R.id.map_bubbleTitle);
		title.setText(item.getTitle());
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(),
				MapView.LayoutParams.BOTTOM_CENTER));
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		setFocus(item);
		mPopView.setVisibility(View.VISIBLE);
		mMapCtrl.animateTo(item.getPoint());
		return true;
	}
}
