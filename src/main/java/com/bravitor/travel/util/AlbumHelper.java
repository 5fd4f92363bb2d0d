/*
 * Groups the phone's MediaStore images into folders, with the most recently modified first. The
 * grouping is built once and kept in bucketList. getImagesBucketList rebuilds it only on the first
 * call or when refresh is true, and init must set the context before that call.
 */
package com.bravitor.travel.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bravitor.travel.api.ImageBucket;
import com.bravitor.travel.api.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The phone's pictures from MediaStore, grouped by folder (bucket), newest first.
 */
public class AlbumHelper {

	private Context context;
	/**
	 * Keyed by bucket id. Insertion order puts folders in the order of their newest picture, since
	 * rows arrive sorted newest first.
	 */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The folders with their pictures; read from MediaStore on the first call, or again when
	 * refresh is true. The result is an ArrayList.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is returned, so callers can reorder or trim it without touching the kept map.
		// The bucket objects in it are the same ones the map holds.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty and still marks it as built, so later calls without
		// refresh do not query again.
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String bucketId = cur.getString(1);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.setBucketName(cur.getString(2));
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.setImageId(cur.getString(0));
					item.setImagePath(cur.getString(3));
					bucket.getImageList().add(item);
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}
}
