/*
 * Holds an ID card's text fields and photo as public fields and carries them through a Parcel.
 * writeToParcel writes the strings and the photo Bitmap in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.melvitix.mydevice;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ID card as iMateInfo hands it to its caller under DATA. Parcel read and write order must
 * match field by field.
 */
public class IdentityInfoBean implements Parcelable{

	// 身份证号码
	public String idNo;
	// 姓名
	public String fullName;
	// 性别
	public String sex;
	// 照片
	public Bitmap icon;
	// 民族
	public String nation;
	// 生日
	public String birthday;
	// 住址
	public String idAddr;
	// 签发机关
	public String idOrg;
	// 有效期开始日期
	public String beginDate;
	// 有效期结束日期
	public String endDate;

	public IdentityInfoBean() {

	}

	public IdentityInfoBean(Parcel in) {
		this.idNo = in.readString();
		this.fullName = in.readString();
		this.sex = in.readString();
		// The Bitmap is written as a Parcelable, which records its class, so reading it needs a
		// class loader; a null icon is written and read back as null.
		this.icon = in.readParcelable(getClass().getClassLoader());
		this.nation = in.readString();
		this.birthday = in.readString();
		this.idAddr = in.readString();
		this.idOrg = in.readString();
		this.beginDate = in.readString();
		this.endDate = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idNo);
		dest.writeString(fullName);
		dest.writeString(sex);
		dest.writeParcelable(icon, flags);
		dest.writeString(nation);
		dest.writeString(birthday);
		dest.writeString(idAddr);
		dest.writeString(idOrg);
		dest.writeString(beginDate);
		dest.writeString(endDate);
	}

	/**
	 * Used whenever the bean is rebuilt from a Parcel, for example by Bundle.getParcelable after
	 * the Bundle was parcelled, or by roundTrip in iMateInfoTest.
	 */
	public static final Parcelable.Creator<IdentityInfoBean> CREATOR = new Creator<IdentityInfoBean>() {

		@Override
		public IdentityInfoBean createFromParcel(Parcel source) {
			return new IdentityInfoBean(source);
		}

		@Override
		public IdentityInfoBean[] newArray(int size) {
			return new IdentityInfoBean[size];
		}

	};

}
