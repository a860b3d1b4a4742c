package com.valmelia.booking.lib.model;

import android.os.Parcel;

/**
 * The address of an airport, as the flight services return it. It is read and written like a
 * plain Address.
 */
public class AirportAddress extends Address {

    private static final long serialVersionUID = 1L;

    public static final Creator<AirportAddress> CREATOR = new Creator<AirportAddress>() {
        @Override
        public AirportAddress createFromParcel(Parcel source) {
            return (AirportAddress) source.readSerializable();
        }

        @Override
        public AirportAddress[] newArray(int size) {
            return new AirportAddress[size];
        }
    };
}
