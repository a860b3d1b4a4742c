package com.valmelia.booking.lib.model;

import android.os.Parcelable;

/**
 * Something the user can pick as an address: a found address, a Google place or a special
 * address. The picked place travels between screens as a Parcelable extra.
 */
public interface Place extends Parcelable {
    Address getAddressReference();

    String getAlias();

    String getTitle();

    String getDescription();

    double getLatitude();

    double getLongitude();

    Long getRemoteId();

    String getSource();
}
