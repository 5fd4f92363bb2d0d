/*
 * Holds seven text values for one outgoing submission and lets Android pass them between
 * components as a Parcel. writeToParcel and readFromParcel handle the fields in one fixed order,
 * and CREATOR rebuilds an instance through the private Parcel constructor, so both lists must
 * change together.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class SendDiscoveryEntity implements Parcelable {

	/**
	 * Every field starts as an empty string, so an instance made with the no-arg constructor
	 * returns "" rather than null from each getter until a setter stores something else.
	 */
	private String leiXing = "";

	private String realName = "";

	private String mobile = "";

	private String content = "";
	
	private String weizhi = "";
	private String jingDu = "";
	private String weiDu = "";

	public static final Parcelable.Creator<SendDiscoveryEntity> CREATOR = new Creator<SendDiscoveryEntity>() {
		@Override
		public SendDiscoveryEntity createFromParcel(Parcel source) {
			return new SendDiscoveryEntity(source);
		}

		@Override
		public SendDiscoveryEntity[] newArray(int size) {
			return new SendDiscoveryEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private SendDiscoveryEntity(Parcel in) {
		readFromParcel(in);
	}

	public SendDiscoveryEntity() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes; a value written as null comes back as null
	 * and replaces the "" default.
	 */
	private void readFromParcel(Parcel in) {

		leiXing = in.readString();
		realName = in.readString();
		mobile = in.readString();
		content = in.readString();
		weizhi = in.readString();
		jingDu = in.readString();
		weiDu = in.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(leiXing);
		dest.writeString(realName);
		dest.writeString(mobile);
		dest.writeString(content);
		dest.writeString(weizhi);
		dest.writeString(jingDu);
		dest.writeString(weiDu);
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLeiXing() {
		return leiXing;
	}

	public void setLeiXing(String leiXing) {
		this.leiXing = leiXing;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
	}

	public String getJingDu() {
		return jingDu;
	}

	public void setJingDu(String jingDu) {
		this.jingDu = jingDu;
		// Each change to this value is also logged at info level under the tag "bai", as is each
		// change to weiDu.
		Log.i("bai", "设置了经度： " + jingDu);
	}

	public String getWeiDu() {
		return weiDu;
	}

	public void setWeiDu(String weiDu) {
		this.weiDu = weiDu;
		Log.i("bai", "设置了维度： " + weiDu);
	}

}
