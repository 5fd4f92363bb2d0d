/*
 * Carries an order result as three strings that Android can pass between components as a
 * Parcelable, written and read back field by field in one fixed order.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSuccessEntity implements Parcelable {
	
	/**
	 * A fresh instance holds resultCode "-1" and empty strings for the other two; building from a
	 * Parcel overwrites all three.
	 */
	private String resultCode = "-1";
	private String dingDanBianHao = "";
	private String dingDanSMS = "";
	
	public OrderSuccessEntity() {
		super();
	}

	public OrderSuccessEntity(Parcel source) {
		super();
		readFromParcel(source);
	}

	/**
	 * Reads in the same order writeToParcel writes: resultCode, dingDanBianHao, dingDanSMS;
	 * reordering either side swaps values between fields.
	 */
	private void readFromParcel(Parcel source) {
		resultCode = source.readString();
		dingDanBianHao = source.readString();
		dingDanSMS = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultCode);
		dest.writeString(dingDanBianHao);
		dest.writeString(dingDanSMS);
	}
	
	/**
	 * CREATOR is the static field Android looks up to rebuild instances from a Parcel; it
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<OrderSuccessEntity> CREATOR = new Parcelable.Creator<OrderSuccessEntity>() {
		public OrderSuccessEntity createFromParcel(Parcel source) {
			return new OrderSuccessEntity(source);
		}

		public OrderSuccessEntity[] newArray(int size) {
			return new OrderSuccessEntity[size];
		}
	};


	public String getDingDanBianHao() {
		return dingDanBianHao;
	}

	public void setDingDanBianHao(String dingDanBianHao) {
		this.dingDanBianHao = dingDanBianHao;
	}

	public String getDingDanSMS() {
		return dingDanSMS;
	}

	public void setDingDanSMS(String dingDanSMS) {
		this.dingDanSMS = dingDanSMS;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
}
