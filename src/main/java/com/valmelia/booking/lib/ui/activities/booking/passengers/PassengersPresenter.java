package com.valmelia.booking.lib.ui.activities.booking.passengers;

import e.a.a.d_2;

public class PassengersPresenter extends d_2<PassengersView> {

    /**
     * This passes the count straight to the view as returnCount.
     */
    public void finish(int count) {
        getViewState().returnCount(count);
    }
}
