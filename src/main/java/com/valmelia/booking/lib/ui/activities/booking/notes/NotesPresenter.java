package com.valmelia.booking.lib.ui.activities.booking.notes;

import e.a.a.d_2;

public class NotesPresenter extends d_2<NotesView> {

    private String notes;
    private String initialNotes;

    /**
     * This sends the last trimmed text from updateNotes, or null if updateNotes never ran.
     */
    public void completeEditing() {
        getViewState().complete(notes);
    }

    public void updateNotes(String text) {
        notes = text.trim();
        // The remaining allowance is 512 minus the trimmed length, e.g. 520 characters gives -8.
        int size = 512 - notes.length();

        getViewState().showAvailableSignCount(size);
        // The second check also requires at most 512 trimmed characters.
        boolean enable = org.apache.commons.lang3.d_2.i(notes)
                || (org.apache.commons.lang3.d_2.j(notes) && size >= 0);
        getViewState().setSaveEnabled(enable);
    }

    public void setInitialNotes(String notes) {
        initialNotes = notes;
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().setText(initialNotes);
        getViewState().setSaveEnabled(true);
    }
}
