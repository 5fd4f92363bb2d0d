/*
 * Holds one gallery picture's id and path and makes them Parcelable, so they can pass through
 * Bundles and Intents; ImageBucket writes and reads lists of these through CREATOR.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the phone's gallery: its MediaStore id and file path.
 */
public class ImageItem implements Parcelable {

	private String imageId;
	private String imagePath;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel and createFromParcel must use the same order, imageId then imagePath;
		// swapping one side would mix the two values.
		dest.writeString(imageId);
		dest.writeString(imagePath);
	}

	/**
	 * Parcelable needs this exact static name; ImageBucket passes it to readTypedList.
	 */
	public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
		public ImageItem createFromParcel(Parcel source) {
			ImageItem item = new ImageItem();
			item.imageId = source.readString();
			item.imagePath = source.readString();
			return item;
		}

		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};
}
