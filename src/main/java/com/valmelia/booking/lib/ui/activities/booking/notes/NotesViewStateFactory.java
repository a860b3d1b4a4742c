package com.valmelia.booking.lib.ui.activities.booking.notes;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * This class supplies NotesViewState as the view state for notes.
 */
public class NotesViewStateFactory extends k {

    @Override
    public a<? extends g_2> getViewState() {
        return new NotesViewState();
    }
}
