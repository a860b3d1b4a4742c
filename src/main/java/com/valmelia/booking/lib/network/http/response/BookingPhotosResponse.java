/*
 * Holds the driver photo string from a booking photos reply, filled by Gson from the key
 * driverPhoto. It can be passed through an Android Parcel: writeToParcel writes the single string,
 * and CREATOR calls the protected Parcel constructor to read it back.
 */
package com.valmelia.booking.lib.network.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingPhotosResponse implements Parcelable {

	public static final Creator<BookingPhotosResponse> CREATOR = new Creator<BookingPhotosResponse>() {
		@Override
		public BookingPhotosResponse createFromParcel(Parcel source) {
			return new BookingPhotosResponse(source);
		}

		@Override
		public BookingPhotosResponse[] newArray(int size) {
			return new BookingPhotosResponse[size];
		}
	};
	@SerializedName("driverPhoto")
	private String driverPhoto;

	public BookingPhotosResponse() {
	}

	public String getDriverPhoto() {
		return driverPhoto;
	}

	public void setDriverPhoto(String driverPhoto) {
		this.driverPhoto = driverPhoto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.driverPhoto);
	}

	/**
	 * Must read in the same order writeToParcel writes; here that is one string, which may be
	 * null.
	 */
	protected BookingPhotosResponse(Parcel in) {
		this.driverPhoto = in.readString();
	}
}
