/*
 * Gives the MVP library a new RateViewState each time getViewState is called for the rate screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class RateViewStateProvider extends ViewStateProvider{


    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RateViewState();
    }
}
