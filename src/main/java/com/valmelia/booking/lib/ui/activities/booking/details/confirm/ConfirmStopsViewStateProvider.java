package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Returns a new ConfirmStopsViewState on every call.
 */
public class ConfirmStopsViewStateProvider extends k {

    @Override
    public a<? extends g_2> getViewState() {
        return new ConfirmStopsViewState();
    }
}
