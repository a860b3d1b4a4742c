package com.valmelia.booking.lib.ui.activities.main;

import e.a.a.g_2;
import e.a.a.l.a;

/**
 * Returns a new MainViewState on each call, never a shared instance.
 */
public class MainViewStateProvider extends e.a.a.k {

    @Override
    public a<? extends g_2> getViewState() {
        return new MainViewState();
    }
}
