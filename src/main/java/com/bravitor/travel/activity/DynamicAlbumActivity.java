/*
 * Shows a grid of pictures passed in the Intent, each cell a remote image above its name. Tapping
 * a cell opens PhotoBrowserActivity with that picture's URL. The activity also offers two static
 * helpers. One turns any Drawable into a Bitmap. The other downloads a Bitmap over HTTP and
 * returns null on failure.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.widget.RemoteImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 景点、线路或发现的相册：调用者在"lineLogo"里给图片地址，在"lineName"里给同序的图片名。
 * 点一张图在PhotoBrowserActivity里看大图。
 */
public class DynamicAlbumActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	private GridView mGridView;
	/**
	 * Filled from "lineLogo" and must be present, since the title and the adapter read its length.
	 */
	private String[] pictures;
	/**
	 * Read at the same index as pictures, so it must be at least as long or getView throws for the
	 * last cells.
	 */
	private String[] picturesName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_album);
		TourismApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		picturesName = intent.getStringArrayExtra("lineName");
		pictures = (String[]) intent.getSerializableExtra("lineLogo");

		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mGridView = (GridView) findViewById(R.id.gridview);
		// With three pictures the title reads 相册(3).
		mTextView_title.setText("相册(" + pictures.length + ")");
		mImageButton_back.setOnClickListener(this);
		mGridView.setAdapter(new AlbumAdapter(this));
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TopHead_backButton) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 大图页先从ImageCache取这张图（RemoteImageView下载后放在那里），没有再下载
		Intent intent = new Intent(this, PhotoBrowserActivity.class);
		// The URL itself serves as the key the browser looks up.
		intent.putExtra("pictureKey", pictures[position]);
		startActivity(intent);
	}

	@Override
	public String getPageCode() {
		return "PN10033";
	}

	/** 每张图：上面图片，下面图片名 */
	private class AlbumAdapter extends BaseAdapter {
		private Context context;

		AlbumAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pictures.length;
		}

		@Override
		public Object getItem(int position) {
			return pictures[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is, and only a new one is built.
			LinearLayout item = (LinearLayout) convertView;
			if (item == null) {
				float density = context.getResources().getDisplayMetrics().density;
				item = new LinearLayout(context);
				item.setOrientation(LinearLayout.VERTICAL);
				// The padding is 4 raw pixels on each side; the image height below is scaled by
				// density instead.
				item.setPadding(4, 4, 4, 4);
				RemoteImageView image = new RemoteImageView(context, null);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(image, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * density)));
				TextView name = new TextView(context);
				name.setSingleLine(true);
				name.setTextColor(getResources().getColor(R.color.black));
				item.addView(name, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// A GridView needs AbsListView.LayoutParams on its cells, so plain LinearLayout
				// params are not used here.
				item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			}
			// Children are fetched by index, so the image must stay child 0 and the name child 1,
			// in the order they were added above.
			RemoteImageView image = (RemoteImageView) item.getChildAt(0);
			TextView name = (TextView) item.getChildAt(1);
			// The placeholder is set first, so a recycled cell does not show the previous picture
			// while the new one loads.
			image.setImageResource(R.drawable.pic_load_default);
			image.setImageUrl(pictures[position]);
			name.setText(picturesName[position]);
			return item;
		}
	}

	/** Drawable转Bitmap：BitmapDrawable直接取，其他的画到一张同样大小的Bitmap上 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, such as a ColorDrawable; clamping to 1 gives
		// a 1x1 bitmap, because createBitmap rejects sizes below 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		// Any non-opaque drawable gets ARGB_8888 to keep its alpha, and an opaque one gets RGB_565
		// at two bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before drawing, or the drawable draws into empty bounds and the
		// bitmap stays blank.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 下载网络图片，失败时返回null（在后台线程调用） */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 30 seconds; a timeout throws and is caught below, giving null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image, so a null result can mean
			// either a failed download or bad data.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed before the connection is released, and each step is skipped
			// when it never got that far.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
