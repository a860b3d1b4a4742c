/*
 * Builds a new BookingDetailsViewState on every getViewState call, giving the MVP library a store
 * of view commands for the booking-details screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class BookingDetailsViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BookingDetailsViewState();
    }
}
