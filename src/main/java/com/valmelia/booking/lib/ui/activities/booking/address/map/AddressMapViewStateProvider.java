/*
 * Supplies a new AddressMapViewState each time Moxy asks for one, so each presenter gets its own
 * command queue.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddressMapViewStateProvider
        extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState( ) {
        return new AddressMapViewState();

    }
}
