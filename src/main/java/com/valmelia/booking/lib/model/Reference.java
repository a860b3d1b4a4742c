package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A business reference entered on a booking: its type and value, and the server id when the value
 * was picked from the server's list.
 */
public class Reference implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private Long remoteId;

    @SerializedName("value")
    private String value;

    @SerializedName("referenceType")
    private ReferenceType referenceType;

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * The server id of the reference type; null when there is no type.
     */
    public Long getReferenceTypeId() {
        return referenceType != null ? referenceType.getRemoteId() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel source) {
            return (Reference) source.readSerializable();
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };
}
