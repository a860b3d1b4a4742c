/*
 * Holds the notes text for the notes screen and decides what the view shows. The initial notes are
 * shown on first attach, and each text update trims the text, reports the characters left out of
 * 512 and enables or disables saving; completeEditing sends the latest trimmed text to the view.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import com.arellomobile.mvp.MvpPresenter;

public class NotesPresenter extends MvpPresenter<NotesView> {

    private String notes;
    private String initialNotes;

    public void completeEditing() {
        getViewState().complete(notes);
    }

    public void updateNotes(String text) {
        notes = text.trim();
        // Remaining characters out of 512; for example, a trimmed length of 520 gives -8.
        int size = 512 - notes.length();

        getViewState().showAvailableSignCount(size);
        // Saving is allowed for empty notes, or for non-blank notes within the limit: "" enables,
        // "  hi " trims to "hi" and enables, and 520 characters disables.
        boolean enable = org.apache.commons.lang3.StringUtils.isEmpty(notes)
                || (org.apache.commons.lang3.StringUtils.isNotBlank(notes) && size >= 0);
        getViewState().setSaveEnabled(enable);
    }

    public void setInitialNotes(String notes) {
        initialNotes = notes;
    }

    @Override
    protected void onFirstViewAttach() {
        // Shows the notes passed to setInitialNotes and enables saving before any text change has
        // been checked.
        getViewState().setText(initialNotes);
        getViewState().setSaveEnabled(true);
    }
}
