package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies Moxy with a new PassengersViewState each time a view state is requested for the
 * passenger screen.
 */
public class PassengersViewStateFactory extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PassengersViewState();
    }
}
