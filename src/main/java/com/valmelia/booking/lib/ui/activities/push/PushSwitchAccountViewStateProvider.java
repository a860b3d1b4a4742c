package com.valmelia.booking.lib.ui.activities.push;

import e.a.a.k;
import e.a.a.l.a;

public class PushSwitchAccountViewStateProvider extends k {

    @Override
    public a<? extends e.a.a.g_2> getViewState() {
        // Returns a new PushSwitchAccountViewState on each call.
        return new PushSwitchAccountViewState();
    }
}
