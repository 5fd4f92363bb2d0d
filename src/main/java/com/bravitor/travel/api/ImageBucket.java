package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture folder (MediaStore bucket) of the phone: its name and its pictures.
 */
public class ImageBucket implements Parcelable {

	private String bucketName;
	private List<ImageItem> imageList = new ArrayList<ImageItem>();

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	/** The pictures, an ArrayList (callers put it in a Bundle as one). */
	public List<ImageItem> getImageList() {
		return imageList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bucketName);
		dest.writeTypedList(imageList);
	}

	public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
		public ImageBucket createFromParcel(Parcel source) {
			ImageBucket bucket = new ImageBucket();
			bucket.bucketName = source.readString();
			source.readTypedList(bucket.imageList, ImageItem.CREATOR);
			return bucket;
		}

		public ImageBucket[] newArray(int size) {
			return new ImageBucket[size];
		}
	};
}
