/*
 * Gives the MVP library a new MethodOfPaymentViewState each time it asks for a view state.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MethodOfPaymentViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MethodOfPaymentViewState();
    }
}
