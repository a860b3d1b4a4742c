package com.valmelia.booking.lib.ui.activities.booking.passengers;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * This class supplies PassengersViewState as the view state for passengers.
 */
public class PassengersViewStateFactory extends k {

    @Override
    public a<? extends g_2> getViewState() {
        return new PassengersViewState();
    }
}
