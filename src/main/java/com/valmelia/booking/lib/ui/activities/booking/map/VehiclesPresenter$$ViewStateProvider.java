/*
 * Gives VehiclesPresenter its view state by returning a new PickupScreenView$$State on each call,
 * so commands the presenter sends go to PickupScreenView.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VehiclesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PickupScreenView$$State();
    }
}
