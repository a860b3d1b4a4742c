/*
 * Commands NotesPresenter sends to the notes screen: show text, show the remaining count, return
 * the finished notes and toggle saving.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import com.arellomobile.mvp.MvpView;

public interface NotesView extends MvpView {

    void setText(String text);

    void showAvailableSignCount(int count);

    void complete(String notes);

    void setSaveEnabled(boolean enabled);
}
