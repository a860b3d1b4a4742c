/*
 * Gives the MVP framework a new FavoriteViewState whenever a view state is needed for the favorite
 * editor.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class FavoriteViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FavoriteViewState();
    }
}
