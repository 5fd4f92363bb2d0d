/*
 * Holds one download's notification id, app name and package, source URL, save path, lengths, and
 * its complete, auto-run and cancel flags. writeToParcel and the private Parcel constructor carry
 * the ten fields in one fixed order. CREATOR rebuilds an instance from a Parcel through that
 * constructor.
 */
package com.bravitor.travel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download (a guide app of a scenic spot): where it comes from, where it goes and how far it
 * got. Passed to the download service through IDownLoadService, so it is Parcelable.
 */
public class Queue implements Parcelable {
	private int id;// 通知栏id
	private String name;// 软件名
	private String packageName;// 软件包名
	private String url;
	private String savePath;
	private long fileLength;
	private long downSize;
	private boolean complete;
	private boolean autoRun;
	private boolean cancel;

	/**
	 * Leaves the strings null, the lengths 0 and the flags false until the setters run.
	 */
	public Queue() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A field added to one must be added at the
	 * same place in the other, or every later field is read wrong.
	 */
	private Queue(Parcel in) {
		id = in.readInt();
		name = in.readString();
		packageName = in.readString();
		url = in.readString();
		savePath = in.readString();
		fileLength = in.readLong();
		downSize = in.readLong();
		// Booleans travel as ints: true is written as 1 and false as 0, and any nonzero int reads
		// back as true.
		complete = in.readInt() != 0;
		autoRun = in.readInt() != 0;
		cancel = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeString(url);
		dest.writeString(savePath);
		dest.writeLong(fileLength);
		dest.writeLong(downSize);
		dest.writeInt(complete ? 1 : 0);
		dest.writeInt(autoRun ? 1 : 0);
		dest.writeInt(cancel ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Parcelable needs this static field to recreate instances on the receiving side. newArray
	 * only allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<Queue> CREATOR = new Parcelable.Creator<Queue>() {
		public Queue createFromParcel(Parcel in) {
			return new Queue(in);
		}

		public Queue[] newArray(int size) {
			return new Queue[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isAutoRun() {
		return autoRun;
	}

	public void setAutoRun(boolean autoRun) {
		this.autoRun = autoRun;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
