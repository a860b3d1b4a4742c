package com.valmelia.booking.lib.ui.activities.booking.map;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Returns a new PickupScreenView$$State on every call; none is shared.
 */
public class VehiclesPresenter$$ViewStateProvider extends k {
    @Override
    public a<? extends g_2> getViewState() {
        return new PickupScreenView$$State();
    }
}
