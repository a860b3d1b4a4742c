package com.valmelia.booking.lib.ui.activities.booking.address.map;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Gives the MVP library a new CheckDropViewState on each request.
 */
public class CheckDropViewStateProvider extends k {

    @Override
    public a<? extends g_2> getViewState() {
        return new CheckDropViewState();
    }
}
