package com.valmelia.booking.lib.ui.activities.booking.notes;

import e.a.a.l.a;
import e.a.a.l.b;

/**
 * Each method builds a command, hands it to mViewCommands, applies it to every attached view, then
 * calls mViewCommands.a.
 */
public class NotesViewState extends a<NotesView> implements NotesView {

    // SetTextCommand - setText
    public class SetTextCommand extends b<NotesView> {
        public final String text;
        SetTextCommand(String text) {
            // The tag string matches the NotesView method name.
            super("setText", e.a.a.l.d.b.class);
            this.text = text;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.setText(text);
        }
    }

    // ShowAvailableSignCountCommand - showAvailableSignCount
    public class ShowAvailableSignCountCommand extends b<NotesView> {
        public final int count;
        ShowAvailableSignCountCommand(int count) {
            super("showAvailableSignCount", e.a.a.l.d.b.class);
            this.count = count;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.showAvailableSignCount(count);
        }
    }

    // CompleteCommand - complete
    public class CompleteCommand extends b<NotesView> {
        public final String notes;
        CompleteCommand(String notes) {
            super("complete", e.a.a.l.d.b.class);
            this.notes = notes;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.complete(notes);
        }
    }

    // SetSaveEnabledCommand - setSaveEnabled
    public class SetSaveEnabledCommand extends b<NotesView> {
        public final boolean enabled;
        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", e.a.a.l.d.b.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    /**
     * The command reaches mViewCommands.b even when no view is attached.
     */
    @Override
    public void setText(String text) {
        SetTextCommand command = new SetTextCommand(text);
        mViewCommands.b(command);

        // With no views, the early return skips both delivery and mViewCommands.a.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.setText(text);
        }

        // This is reached only after delivery to at least one view.
        mViewCommands.a(command);
    }

    @Override
    public void showAvailableSignCount(int count) {
        ShowAvailableSignCountCommand command = new ShowAvailableSignCountCommand(count);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.showAvailableSignCount(count);
        }

        mViewCommands.a(command);
    }

    @Override
    public void complete(String notes) {
        CompleteCommand command = new CompleteCommand(notes);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.complete(notes);
        }

        mViewCommands.a(command);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.setSaveEnabled(enabled);
        }

        mViewCommands.a(command);
    }

}
