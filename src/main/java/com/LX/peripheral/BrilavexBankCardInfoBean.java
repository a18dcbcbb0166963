/*
 * Carries the data read from one bank card, including the tracks, holder and document fields,
 * balances, expiry and other card values, between Android components by writing it to a Parcel and
 * rebuilding it through CREATOR.
 */
package com.LX.peripheral;

import android.os.Parcel;
import android.os.Parcelable;

public class BrilavexBankCardInfoBean implements Parcelable{
	
	public String cardNo;
	public String track1Data;
	public String track2Data;
	public String track3Data;
	public int readMode ;
	public String userName;
	
	public String credentialType;//证件类型
	public String documentNumber;//证件号码
	public String accountBalance;//账户余额
	public String balanceCap;//余额上限
	public String expDate;
	public String serialNumber;
	public String field55;
	public String aID;
	public BrilavexBankCardInfoBean() {
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, with readMode as the only
	 * int; adding, removing or reordering a field on one side but not the other shifts every later
	 * value.
	 */
	public BrilavexBankCardInfoBean(Parcel in){
		this.cardNo = in.readString();
		this.track1Data = in.readString();
		this.track2Data = in.readString();
		this.track3Data = in.readString();
		this.readMode = in.readInt();
		this.userName = in.readString();
		this.credentialType = in.readString();
		this.documentNumber = in.readString();
		this.accountBalance = in.readString();
		this.balanceCap = in.readString();
		this.expDate = in.readString();
		this.serialNumber = in.readString();
		this.field55 = in.readString();
		this.aID = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNo);
		dest.writeString(track1Data);
		dest.writeString(track2Data);
		dest.writeString(track3Data);
		dest.writeInt(readMode);
		dest.writeString(userName);
		dest.writeString(credentialType);
		dest.writeString(documentNumber);
		dest.writeString(accountBalance);
		dest.writeString(balanceCap);
		dest.writeString(expDate);
		dest.writeString(serialNumber);
		dest.writeString(field55);
		dest.writeString(aID);
		
	}


	/**
	 * Android uses this to rebuild instances from a Parcel and to make typed arrays when
	 * unparceling collections.
	 */
	public static final Parcelable.Creator<BrilavexBankCardInfoBean> CREATOR = new Parcelable.Creator<BrilavexBankCardInfoBean>(){

		@Override
		public BrilavexBankCardInfoBean createFromParcel(Parcel source) {
			return new BrilavexBankCardInfoBean(source);
		}

		@Override
		public BrilavexBankCardInfoBean[] newArray(int size) {
			return new BrilavexBankCardInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lists only the card number, the three tracks, user name and read mode; the document,
	 * balance, expiry, serial, field55 and aID values are left out.
	 */
	@Override
	public String toString() {
		return "BrilavexBankCardInfoBean [cardNo=" + cardNo + ", track1Data="
				+ track1Data + ", track2Data=" + track2Data + ", track3Data="
				+ track3Data + ", userName=" + userName + ", readMode="
				+ readMode + "]";
	}
	
	
	

}
