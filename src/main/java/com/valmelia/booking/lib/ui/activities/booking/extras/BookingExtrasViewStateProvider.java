/*
 * Gives the MVP library a new BookingExtrasViewState on every call, which stores view commands for
 * the booking-extras screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class BookingExtrasViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {

    @Override
    public MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new BookingExtrasViewState();
    }
}
