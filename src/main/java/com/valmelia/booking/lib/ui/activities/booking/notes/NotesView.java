package com.valmelia.booking.lib.ui.activities.booking.notes;

import e.a.a.g_2;

/**
 * These are the calls NotesPresenter makes on the notes screen.
 */
public interface NotesView extends g_2 {

    void setText(String text);

    void showAvailableSignCount(int count);

    void complete(String notes);

    void setSaveEnabled(boolean enabled);
}
