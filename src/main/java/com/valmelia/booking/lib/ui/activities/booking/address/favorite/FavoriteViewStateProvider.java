package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import e.a.a.g_2;
import e.a.a.l.a;

public class FavoriteViewStateProvider extends e.a.a.k {
    @Override
    public a<? extends g_2> getViewState() {
        return new FavoriteViewState();
    }
}
