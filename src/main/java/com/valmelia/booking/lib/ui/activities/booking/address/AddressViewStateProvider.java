/*
 * Gives the MVP library a new AddressViewImpl as the view state for the address screen on each
 * request.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddressViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddressViewImpl();
    }
}
