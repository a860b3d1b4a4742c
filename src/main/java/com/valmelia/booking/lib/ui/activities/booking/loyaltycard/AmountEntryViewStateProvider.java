/*
 * Supplies a new AmountEntryViewState on every getViewState call, so no two callers ever share one
 * command queue.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AmountEntryViewStateProvider extends ViewStateProvider {
        @Override
        public MvpViewState<? extends MvpView> getViewState() {
            return new AmountEntryViewState();
        }
    }
