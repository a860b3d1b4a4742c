/*
 * Adapts a Google Places result to Place: setters fill the id, list texts and coordinates, and
 * getAddressReference turns them into a new Address tagged with SOURCE. The object crosses screens
 * by writing itself into the parcel as one Serializable, which CREATOR reads back and casts. All
 * five fields therefore have to stay serializable.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;

import java.io.Serializable;

/**
 * A place found by Google Places: its id, the texts shown in the list and, once fetched, its
 * coordinates.
 */
public class GooglePlace implements Place, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Source given to addresses built from a Google place.
     */
    public static final String SOURCE = "GOOGLE";

    private String id;

    private String title;

    private String description;

    private double latitude;

    private double longitude;

    public GooglePlace() {
    }

    /**
     * Copies every field one by one, so a field added to the class must be added here too, or
     * copies lose it.
     */
    public GooglePlace(GooglePlace org) {
        this.id = org.id;
        this.title = org.title;
        this.description = org.description;
        this.latitude = org.latitude;
        this.longitude = org.longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A new Address from the description and coordinates.
     */
    @Override
    public Address getAddressReference() {
        // Builds a fresh Address on each call, so later changes to it do not touch this place;
        // only the address text, coordinates and source are set.
        Address address = new Address();
        address.setAddress(description);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setSource(SOURCE);
        return address;
    }

    @Override
    public String getAlias() {
        // A Google place has no alias or server id, so this and getRemoteId return null.
        return null;
    }

    @Override
    public Long getRemoteId() {
        return null;
    }

    @Override
    public String getSource() {
        return SOURCE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the Java-serialized object, so serialVersionUID ties this write to
        // the read in CREATOR.
        dest.writeSerializable(this);
    }

    public static final Creator<GooglePlace> CREATOR = new Creator<GooglePlace>() {
        @Override
        public GooglePlace createFromParcel(Parcel source) {
            // The cast holds because writeToParcel wrote a GooglePlace.
            return (GooglePlace) source.readSerializable();
        }

        @Override
        public GooglePlace[] newArray(int size) {
            return new GooglePlace[size];
        }
    };
}
