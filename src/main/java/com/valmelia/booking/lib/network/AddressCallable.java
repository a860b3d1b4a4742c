/*
 * Wraps an Android Address in a Callable whose call first passes it to
 * ReverseGeocoderHelper.requireAddress, then returns that same address.
 */
package com.valmelia.booking.lib.network;

import android.location.Address;

import java.util.concurrent.Callable;

public final class AddressCallable implements Callable {
    public final Address address;

    public AddressCallable(Address address) {
        this.address = address;
    }

    @Override
    public final Object call() throws Exception {
        Address address = this.address;
        ReverseGeocoderHelper.requireAddress(address);
        return address;
    }
}
