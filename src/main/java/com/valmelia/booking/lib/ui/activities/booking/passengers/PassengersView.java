package com.valmelia.booking.lib.ui.activities.booking.passengers;

import e.a.a.g_2;

/**
 * This is the single call PassengersPresenter makes, returning the chosen count.
 */
public interface PassengersView extends g_2 {

    void returnCount(int count);
}
