/*
 * Holds the personal data read from an identity document, photo and fingerprint bytes included,
 * and passes it through a Parcel; the Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.LX.peripheral;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BrilavexIdentityInfoBean implements Parcelable{

	// 姓名
	public String fullName;
	// 性别
	public String gender;
	// 照片
	public Bitmap photo;
	/**
	 * 照片本地路径
	 */
	public String photoLocal;
	/**
	 * 照片base64字符串
	 */
	public String photoStr;
	// 民族
	public String nation;
	// 生日
	public String birthday;
	// 住址
	public String address;
	// 附加地址
	public String additionaAddress;
	// 身份证号
	public String identityCardNumber;
	// 签发机构
	public String organization;
	// 有效期开始日期
	public String effectiveDate;
	// 有效期结束日期
	public String expDate;
	// 指纹数据
	public byte[] fingerData = new byte[1024];

	public BrilavexIdentityInfoBean() {

	}

	/**
	 * Rebuilds the object in writeToParcel's order; photoLocal and photoStr are not part of the
	 * parcel, so they stay null in a copy made here.
	 */
	public BrilavexIdentityInfoBean(Parcel in) {
		this.fullName = in.readString();
		this.gender = in.readString();
		this.photo = in.readParcelable(getClass().getClassLoader());
		this.nation = in.readString();
		this.birthday = in.readString();
		this.address = in.readString();
		this.additionaAddress = in.readString();
		this.identityCardNumber = in.readString();
		this.organization = in.readString();
		this.effectiveDate = in.readString();
		this.expDate = in.readString();
		// Fills the existing 1024-byte fingerData array in place, so the array the sender wrote
		// must have that same length or the read fails.
		in.readByteArray(fingerData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fullName);
		dest.writeString(gender);
		// flags are passed on to the Bitmap's own parceling.
		dest.writeParcelable(photo, flags);
		dest.writeString(nation);
		dest.writeString(birthday);
		dest.writeString(address);
		dest.writeString(additionaAddress);
		dest.writeString(identityCardNumber);
		dest.writeString(organization);
		dest.writeString(effectiveDate);
		dest.writeString(expDate);
		dest.writeByteArray(fingerData);
	}

	/**
	 * Builds instances through the Parcel constructor and makes typed arrays for Android's
	 * unparceling.
	 */
	public static final Parcelable.Creator<BrilavexIdentityInfoBean> CREATOR = new Creator<BrilavexIdentityInfoBean>() {

		@Override
		public BrilavexIdentityInfoBean createFromParcel(Parcel source) {
			return new BrilavexIdentityInfoBean(source);
		}

		@Override
		public BrilavexIdentityInfoBean[] newArray(int size) {
			return new BrilavexIdentityInfoBean[size];
		}

	};

}
