package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.MvpView;

/**
 * The single command PassengersPresenter sends: return the chosen count.
 */
public interface PassengersView extends MvpView {

    void returnCount(int count);
}
