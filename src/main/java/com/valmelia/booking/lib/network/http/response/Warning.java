/*
 * Holds a warning message, positive and negative button strings and a WarningType, parsed by Gson
 * and passed between components as a Parcelable. The parcel format writes the three strings in the
 * order message, positive, negative. It then writes the type as an int, and the protected
 * constructor reads everything back in the same order.
 */
package com.valmelia.booking.lib.network.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Warning implements Parcelable {

	public static final Creator<Warning> CREATOR = new Creator<Warning>() {
		@Override
		public Warning createFromParcel(Parcel source) {
			return new Warning(source);
		}

		@Override
		public Warning[] newArray(int size) {
			return new Warning[size];
		}
	};

	@SerializedName("negativeButton")
	private String negativeButton;

	@SerializedName("positiveButton")
	private String positiveButton;

	@SerializedName("warningMessage")
	private String warningMessage;

	@SerializedName("warningType")
	private WarningType warningType;

	public Warning() {
	}

	public String getNegativeButton() {
		return negativeButton;
	}

	public String getPositiveButton() {
		return positiveButton;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public WarningType getWarningType() {
		return warningType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.warningMessage);
		dest.writeString(this.positiveButton);
		dest.writeString(this.negativeButton);
		// The enum is stored by ordinal, with -1 for null, so the third constant is written as 2.
		// Reordering the WarningType constants changes what an existing parcel decodes to.
		dest.writeInt(this.warningType == null ? -1 : this.warningType.ordinal());
	}

	protected Warning(Parcel in) {
		this.warningMessage = in.readString();
		this.positiveButton = in.readString();
		this.negativeButton = in.readString();
		int tmpWarningType = in.readInt();
		// values()[n] throws ArrayIndexOutOfBoundsException if the stored ordinal is outside the
		// current range of constants.
		this.warningType = tmpWarningType == -1 ? null : WarningType.values()[tmpWarningType];
	}
}
