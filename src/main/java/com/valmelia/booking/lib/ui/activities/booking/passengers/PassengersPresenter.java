/*
 * Forwards the chosen passenger count to the view, which returns it to the caller.
 */
package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.MvpPresenter;

public class PassengersPresenter extends MvpPresenter<PassengersView> {

    public void finish(int count) {
        getViewState().returnCount(count);
    }
}
