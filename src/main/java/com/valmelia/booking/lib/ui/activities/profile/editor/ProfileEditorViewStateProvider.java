package com.valmelia.booking.lib.ui.activities.profile.editor;

import e.a.a.g_2;
import e.a.a.l.a;

public class ProfileEditorViewStateProvider extends e.a.a.k {
    @Override
    public a<? extends g_2> getViewState() {
        // A new ProfileEditorViewState is created on each call.
        return new ProfileEditorViewState();
    }
}
