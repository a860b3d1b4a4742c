/*
 * A name/value pair that Gson fills from JSON and Android passes between components as a
 * Parcelable. Equality and hashing both use the two fields and treat null as a value.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named property of a service shown in its details ("Seats": "4").
 */
public class ServiceParameter implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceParameter that = (ServiceParameter) o;

        // Two null names count as equal, so parameters with null names match when their values
        // match.
        return (name != null ? name.equals(that.name) : that.name == null)
                && (value != null ? value.equals(that.value) : that.value == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // This combines the two fields with the usual 31 multiplier, and a null field contributes
        // 0. For example, name and value both null give 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the value and createFromParcel reads them in that same order,
        // so reordering only one side would swap the fields.
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<ServiceParameter> CREATOR = new Creator<ServiceParameter>() {
        @Override
        public ServiceParameter createFromParcel(Parcel source) {
            // This uses the implicit no-argument constructor and sets the private fields directly,
            // since the class has no setters.
            ServiceParameter parameter = new ServiceParameter();
            parameter.name = source.readString();
            parameter.value = source.readString();
            return parameter;
        }

        @Override
        public ServiceParameter[] newArray(int size) {
            return new ServiceParameter[size];
        }
    };
}
