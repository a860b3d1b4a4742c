/*
 * Carries a vehicle's position, eta, heading, status text, echo status and route points for a
 * booking, as parsed by Gson. The class is Parcelable so it can be passed between Android
 * components. writeToParcel and the protected Parcel constructor must keep the same field order:
 * position, eta, heading, status, echo status, route. Only echoStatus and vehiclePosition have
 * setters; the other fields are set only by deserialization or unparceling.
 */
package com.valmelia.booking.lib.network.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.EchoStatus;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.network.http.request.RoutePointRecord;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.util.List;

public class BookingVehicleInfoResponse implements Parcelable {

	public static final Creator<BookingVehicleInfoResponse> CREATOR = new Creator<BookingVehicleInfoResponse>() {
		@Override
		public BookingVehicleInfoResponse createFromParcel(Parcel source) {
			return new BookingVehicleInfoResponse(source);
		}

		@Override
		public BookingVehicleInfoResponse[] newArray(int size) {
			return new BookingVehicleInfoResponse[size];
		}
	};

	@SerializedName("bookingRoute")
	private List<RoutePointRecord> bookingRoute;

	@SerializedName("echoStatus")
	private EchoStatus echoStatus;

	@SerializedName("eta")
	private Long eta;

	@SerializedName("heading")
	private Double heading;

	@SerializedName("status")
	private String status;

	@SerializedName("vehiclePosition")
	private GeoPoint vehiclePosition;

	public BookingVehicleInfoResponse() {
	}

	public List<RoutePointRecord> getBookingRoute() {
		return bookingRoute;
	}

	public EchoStatus getEchoStatus() {
		return echoStatus;
	}

	public Long getEta() {
		return eta;
	}

	public Double getHeading() {
		return heading;
	}

	public String getStatus() {
		return status;
	}

	public GeoPoint getVehiclePosition() {
		return vehiclePosition;
	}

	public void setEchoStatus(EchoStatus echoStatus) {
		this.echoStatus = echoStatus;
	}

	public void setVehiclePosition(GeoPoint vehiclePosition) {
		this.vehiclePosition = vehiclePosition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.vehiclePosition, flags);
		// writeValue is used for the boxed Long and Double so that a null eta or heading survives
		// the round trip, which writeLong or writeDouble could not express.
		dest.writeValue(this.eta);
		dest.writeValue(this.heading);
		dest.writeString(this.status);
		// The enum is written by its name, with null written as a null string, so a parcel does
		// not depend on the order of the constants.
		dest.writeString(this.echoStatus == null ? null : this.echoStatus.name());
		dest.writeList(this.bookingRoute);
	}

	protected BookingVehicleInfoResponse(Parcel in) {
		this.vehiclePosition = in.readParcelable(GeoPoint.class.getClassLoader());
		this.eta = (Long) in.readValue(Long.class.getClassLoader());
		this.heading = (Double) in.readValue(Double.class.getClassLoader());
		this.status = in.readString();
		// Reverses the name written by writeToParcel through CollectionUtils.toEnum.
		this.echoStatus = CollectionUtils.toEnum(EchoStatus.class, in.readString());
		// readArrayList needs the RoutePointRecord class loader to rebuild the elements that
		// writeList stored.
		this.bookingRoute = in.readArrayList(RoutePointRecord.class.getClassLoader());
	}
}
