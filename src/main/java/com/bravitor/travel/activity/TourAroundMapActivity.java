/*
 * Shows the nearby spots passed in four parallel string arrays as markers on a map, one per index,
 * with each spot's name drawn beside it. onCreate reads the arrays, starts the map manager, builds
 * the SpotOverlay from them and adds a single pop-up view. showPop moves that pop-up to whichever
 * marker was tapped and records the index in current, so onClick can open that spot's details or a
 * route search with its coordinates and name. A tap on empty map hides the pop-up. The map
 * manager, kept in a static field of the application, is started in onResume and stopped in
 * onPause.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.bravitor.travel.BaseMapActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近景点地图：ActivityAround在"id"、"jdname"、"laits"、"longits"里给同序的景点id、名字、纬度、经度。
 * 每个景点一个标注，点标注弹出它的名字；点弹出框进景点详情，点"去这里"查路线。
 */
public class TourAroundMapActivity extends BaseMapActivity implements View.OnClickListener {

	/**
	 * Parallel arrays from the intent: index i of each describes the same spot, so all four must
	 * have at least as many entries as laits, which the overlay loops over.
	 */
	private String[] id;
	private String[] jdname;
	/**
	 * Latitude and longitude as decimal-degree text; SpotOverlay parses them and onClick passes
	 * them on unparsed.
	 */
	private String[] laits;
	private String[] longits;
	private MapView mMapView;
	private MapController mMapController;
	/**
	 * One pop-up view, added to the map once and moved by showPop instead of being recreated for
	 * each tap.
	 */
	private View mPopView;
	private TextView addrnametxt;
	private TextView idtxt;
	/** 弹出框当前对着的景点 */
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.touraroundmap);
		TourismApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		id = intent.getStringArrayExtra("id");
		jdname = intent.getStringArrayExtra("jdname");
		laits = intent.getStringArrayExtra("laits");
		longits = intent.getStringArrayExtra("longits");

		TextView title = (TextView) findViewById(R.id.TopHead_title);
		title.setText("附近景点");
		ImageButton backbtn = (ImageButton) findViewById(R.id.TopHead_backButton);
		backbtn.setOnClickListener(this);

		// The manager is created and initialised only if no earlier screen did so; start runs
		// either way, before initMapActivity hands it to the base class.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init("YOUR_BAIDU_MAP_KEY", new TourismApplication().MyGeneralListener());
		}
		TourismApplication.mBMapMan.start();
		super.initMapActivity(TourismApplication.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(12);

		Drawable marker = getResources().getDrawable(R.drawable.marknum);
		// The bounds must be set before the drawable goes to the overlay; boundCenterBottom then
		// shifts them so the marker's bottom centre sits on its point.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		SpotOverlay overlay = new SpotOverlay(marker);
		mMapView.getOverlays().add(overlay);

		// Added with a null point at TOP_LEFT; showPop gives it a real GeoPoint before it is first
		// shown.
		mPopView = getLayoutInflater().inflate(R.layout.popview, null);
		addrnametxt = (TextView) mPopView.findViewById(R.id.addrnametxt);
		idtxt = (TextView) mPopView.findViewById(R.id.idtxt);
		ImageView gotobtn = (ImageView) mPopView.findViewById(R.id.gotobtn01);
		gotobtn.setOnClickListener(this);
		mPopView.setOnClickListener(this);
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));

		// 地图以最近的（列表里第一个）景点为中心，并弹出它
		mMapController.setCenter(overlay.getItem(0).getPoint());
		// Opens the pop-up over spot 0, so current is 0 until a marker is tapped; this needs at
		// least one spot in the arrays.
		showPop(0, overlay.getItem(0).getPoint());
	}

	/**
	 * Records the index for onClick, fills the name and id texts, and re-anchors the pop-up with
	 * BOTTOM_CENTER at pt, so its bottom edge sits on the spot's point.
	 */
	private void showPop(int index, GeoPoint pt) {
		current = index;
		addrnametxt.setText(jdname[index]);
		idtxt.setText(id[index]);
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
		mPopView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TopHead_backButton) {
			finish();
		} else if (v.getId() == R.id.gotobtn01) {// 去这里
			Intent gotoIntent = new Intent(this, LineSearch2Activity.class);
			// Coordinates go out as the original degree strings, not the micro-degree integers
			// used by the overlay.
			gotoIntent.putExtra("endlongitude", longits[current]);
			gotoIntent.putExtra("endlatitude", laits[current]);
			gotoIntent.putExtra("endAddr", jdname[current]);
			startActivity(gotoIntent);
		} else if (v == mPopView) {// 景点详情
			Intent intent = new Intent(this, ActivityFotDetail.class);
			Bundle bundle = new Bundle();
			// The detail page gets the id from the pop-up's id text, which showPop set from
			// id[current].
			bundle.putString("id", idtxt.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pairs with the start in onResume, so this screen does not leave the manager running
		// while it is in the background.
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public String getPageCode() {
		return "PN00031";
	}

	/** 景点标注，标注旁写着景点名 */
	private class SpotOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Items are in the same order as the arrays, so overlay index i matches id[i], jdname[i]
		 * and the index passed to showPop.
		 */
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Paint paintText = new Paint();

		SpotOverlay(Drawable marker) {
			super(boundCenterBottom(marker));
			// 经纬度是度，GeoPoint要微度
			for (int i = 0; i < laits.length; i++) {
				// For example, the latitude "39.915" becomes (int)(39.915 * 1E6) = 39915000; the
				// cast drops any fraction below one micro-degree.
				GeoPoint p = new GeoPoint((int) (Double.parseDouble(laits[i]) * 1E6),
						(int) (Double.parseDouble(longits[i]) * 1E6));
				mGeoList.add(new OverlayItem(p, jdname[i], id[i]));
			}
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(18);
			// populate must run after mGeoList is filled, because it reads the items through size
			// and createItem.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Names are drawn only in the non-shadow pass, so each name is drawn once per frame
			// and not twice.
			if (shadow) {
				return;
			}
			Projection projection = mapView.getProjection();
			for (int i = 0; i < size(); i++) {
				Point point = projection.toPixels(getItem(i).getPoint(), null);
				// The text starts 12 px right of the marker's anchor, with its baseline at the
				// anchor's y. A point at (200, 300) puts the name at (212, 300).
				canvas.drawText(getItem(i).getTitle(), point.x + 12, point.y, paintText);
			}
		}

		@Override
		protected boolean onTap(int i) {
			// Focuses the tapped item, opens the pop-up over it, and returns true so the tap
			// counts as handled.
			setFocus(mGeoList.get(i));
			showPop(i, mGeoList.get(i).getPoint());
			return true;
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			// 点到空白处收起弹出框
			mPopView.setVisibility(View.GONE);
			// The pop-up is hidden first on every tap; super then passes a tap that hits a marker
			// to onTap(int), which shows the pop-up again.
			return super.onTap(p, mapView);
		}
	}
}
