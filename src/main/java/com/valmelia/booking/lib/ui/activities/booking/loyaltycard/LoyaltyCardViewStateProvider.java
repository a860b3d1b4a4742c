/*
 * Returns a new LoyaltyCardViewState on every getViewState call, so each caller gets its own
 * separate command queue.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LoyaltyCardViewStateProvider extends ViewStateProvider {
        @Override
        public MvpViewState<? extends MvpView> getViewState() {
            return new LoyaltyCardViewState();
        }
    }
