/*
 * Holds a capacity check result: two flags, blockBooking and hardLimitExceeded, plus a warning
 * string, read by Gson and carried as a Parcelable. It has no public constructor and no setters,
 * so values come only from deserialization or from CREATOR. The parcel order is hardLimitExceeded,
 * blockBooking, warning on both the write and read side.
 */
package com.valmelia.booking.lib.network.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CapacityManagementCheckResponse implements Parcelable {
	public static final Creator<CapacityManagementCheckResponse> CREATOR = new Creator<CapacityManagementCheckResponse>() {
		@Override
		public CapacityManagementCheckResponse createFromParcel(Parcel in) {
			return new CapacityManagementCheckResponse(in);
		}

		@Override
		public CapacityManagementCheckResponse[] newArray(int size) {
			return new CapacityManagementCheckResponse[size];
		}
	};

	@SerializedName("blockBooking")
	private boolean blockBooking;

	@SerializedName("hardLimitExceeded")
	private boolean hardLimitExceeded;

	@SerializedName("warning")
	private String warning;

	protected CapacityManagementCheckResponse(Parcel in) {
		// Each flag takes one byte; any nonzero byte reads as true, and writeToParcel writes only
		// 1 or 0.
		hardLimitExceeded = in.readByte() != 0;
		blockBooking = in.readByte() != 0;
		warning = in.readString();
	}

	public String getWarning() {
		return warning;
	}

	public boolean isBlockBooking() {
		return blockBooking;
	}

	public boolean isHardLimitExceeded() {
		return hardLimitExceeded;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (hardLimitExceeded ? 1 : 0));
		dest.writeByte((byte) (blockBooking ? 1 : 0));
		dest.writeString(warning);
	}
}
