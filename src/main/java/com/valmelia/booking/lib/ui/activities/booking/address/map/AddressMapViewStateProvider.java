package com.valmelia.booking.lib.ui.activities.booking.address.map;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Gives the MVP library a new AddressMapViewState on each request.
 */
public class AddressMapViewStateProvider
        extends k {
    @Override
    public a<? extends g_2> getViewState( ) {
        return new AddressMapViewState();

    }
}
