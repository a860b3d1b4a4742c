/*
 * Holds a cancelled flag, a message and a Booking, parsed by Gson and Parcelable. Unparceling
 * happens directly in CREATOR, not in a Parcel constructor. It builds an instance with the
 * implicit no-arg constructor and assigns the private fields itself. It reads cancelled, message
 * and booking in the same order writeToParcel writes them.
 */
package com.valmelia.booking.lib.network.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.Booking;

public class CancellationResultResponse implements Parcelable {
	@SerializedName("booking")
	private Booking booking;

	@SerializedName("cancelled")
	private boolean cancelled;

	@SerializedName("message")
	private String message;

	public Booking getBooking() {
		return booking;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is stored as an int, 1 for true and 0 for false, and createFromParcel treats
		// only 1 as true.
		dest.writeInt(cancelled ? 1 : 0);
		dest.writeString(message);
		// The nested Booking is written with flags 0 rather than the flags passed in.
		dest.writeParcelable(booking, 0);
	}

	public static final Parcelable.Creator<CancellationResultResponse> CREATOR = new Parcelable.Creator<CancellationResultResponse>() {
		@Override
		public CancellationResultResponse createFromParcel(Parcel source) {
			CancellationResultResponse response = new CancellationResultResponse();
			response.cancelled = source.readInt() == 1;
			response.message = source.readString();
			response.booking = source.readParcelable(Booking.class.getClassLoader());
			return response;
		}

		@Override
		public CancellationResultResponse[] newArray(int size) {
			return new CancellationResultResponse[size];
		}
	};
}
