/*
 * Carries a bank card's number, three magnetic tracks and IC fields as public strings.
 * writeToParcel and the Parcel constructor each handle the six strings in declaration order, and
 * CREATOR is the route by which a Bundle or Parcel rebuilds the bean.
 */
package com.melvitix.mydevice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bank card as iMateInfo hands it to its caller under DATA. Parcel read and write order must
 * match field by field.
 */
public class BankCardInfoBean implements Parcelable{

	public String cardNo;
	public String oneMagneticTrack;
	public String twoMagneticTrack;
	public String threeMagneticTrack;
	public String ICChipData;
	public String ICSerialNumber;

	public BankCardInfoBean() {
	}

	/**
	 * Reading is positional, so a new field must be added at the same place here and in
	 * writeToParcel; null strings come back as null.
	 */
	public BankCardInfoBean(Parcel in){
		this.cardNo = in.readString();
		this.oneMagneticTrack = in.readString();
		this.twoMagneticTrack = in.readString();
		this.threeMagneticTrack = in.readString();
		this.ICChipData = in.readString();
		this.ICSerialNumber = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNo);
		dest.writeString(oneMagneticTrack);
		dest.writeString(twoMagneticTrack);
		dest.writeString(threeMagneticTrack);
		dest.writeString(ICChipData);
		dest.writeString(ICSerialNumber);
	}

	/**
	 * The Parcelable contract requires a public static field named CREATOR; getParcelable on a
	 * Bundle that has been parcelled reaches the constructor above through it.
	 */
	public static final Parcelable.Creator<BankCardInfoBean> CREATOR = new Parcelable.Creator<BankCardInfoBean>(){

		@Override
		public BankCardInfoBean createFromParcel(Parcel source) {
			return new BankCardInfoBean(source);
		}

		@Override
		public BankCardInfoBean[] newArray(int size) {
			return new BankCardInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
