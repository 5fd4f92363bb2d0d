/*
 * Serves a fixed set of bitmaps to a Gallery, turning each into an ImageView that shows the
 * picture above a faded mirror of its lower half. createReflectedImages builds all views up front
 * and must run before getView, which only returns the prebuilt views and gives null for a slot
 * never filled. getScale gives a size factor that halves with each step away from the centre.
 */
package com.bravitor.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter {

	private Display display;

	int mGalleryItemBackground;
	private Context mContext;

	/**
	 * Source bitmaps. mImages below has the same length and holds the view built for each index.
	 */
	private Bitmap[] mImageIds;
	private ImageView[] mImages;

	public GalleryImageAdapter(Context c, Bitmap[] ImageIds) {
		mContext = c;
		mImageIds = ImageIds;
		mImages = new ImageView[mImageIds.length];
	}

	public void createReflectedImages() {

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		final int reflectionGap = 4;
		int index = 0;

		for (Bitmap img : mImageIds) {
			Bitmap originalImage = img;

			try {

				int width = originalImage.getWidth();
				int height = originalImage.getHeight();

				// Each item is a square a third of the display width wide, e.g. 240x240 on a
				// 720-pixel-wide screen.
				int imgwidth = wm.getDefaultDisplay().getWidth() / 3;
				int imgheight = wm.getDefaultDisplay().getWidth() / 3;

				Matrix matrix = new Matrix();
				// A vertical flip. Applied to the bottom half, it yields the mirror image placed
				// under the original.
				matrix.preScale(1, -1);

				Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
						height / 2, width, height / 2, matrix, false);

				// Leaves room for the original plus the half-height reflection: a 300x200 source
				// gives a 300x300 bitmap.
				Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
						(height + height / 2), Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bitmapWithReflection);
				canvas.drawBitmap(originalImage, 0, 0, null);

				Paint defaultPaint = new Paint();
				// Fills the 4-pixel gap between picture and reflection with a default Paint, which
				// is opaque black.
				canvas.drawRect(0, height, width, height + reflectionGap,
						defaultPaint);

				canvas.drawBitmap(reflectionImage, 0, height + reflectionGap,
						null);

				Paint paint = new Paint();

				// The gradient runs from alpha 0x70 at the top of the reflection to fully
				// transparent at its end. With DST_IN, only the gradient's alpha is applied to the
				// pixels beneath, so the mirror fades out.
				LinearGradient shader = new LinearGradient(0,
						originalImage.getHeight(), 0, bitmapWithReflection
								.getHeight() + reflectionGap, 0x70ffffff,
						0x00ffffff, Shader.TileMode.CLAMP);

				paint.setShader(shader);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawRect(0, height, width,
						bitmapWithReflection.getHeight() + reflectionGap, paint);

				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(bitmapWithReflection);

				imageView.setLayoutParams(new Gallery.LayoutParams(imgwidth,
						imgheight));

				// The index advances for every bitmap. One that fails gets a plain view of the
				// original image, so later views keep their own slots.
				mImages[index] = imageView;
			} catch (OutOfMemoryError e) {
				// Out-of-memory errors are caught too, so one oversized bitmap falls back to the
				// plain view instead of ending the loop.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mImages[index] == null) {
				ImageView fallback = new ImageView(mContext);
				fallback.setImageBitmap(originalImage);
				mImages[index] = fallback;
			}
			index++;
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// With a single image, position 0 is the only slot, and its view is returned.
		if (this.getCount() == 1) {
			return mImages[0];
		} else {
			return mImages[position];

		}
		
	}

	public float getScale(boolean focused, int offset) {

		// Halves per step of offset: 0 gives 1.0, 1 gives 0.5, 2 gives 0.25. The focused flag does
		// not affect the result.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
