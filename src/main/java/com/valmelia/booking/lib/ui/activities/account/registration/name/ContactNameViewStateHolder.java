package com.valmelia.booking.lib.ui.activities.account.registration.name;

import e.a.a.k;
import e.a.a.l.a;

public class ContactNameViewStateHolder extends k {

    @Override
    public a<? extends e.a.a.g_2> getViewState() {
        // Returns a new ContactNameViewState on every call; nothing is cached.
        return new ContactNameViewState();
    }
}
