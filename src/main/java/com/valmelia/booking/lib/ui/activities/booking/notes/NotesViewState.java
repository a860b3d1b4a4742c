/*
 * Stands between NotesPresenter and its NotesView instances, turning each call into a command
 * object that mViewCommands receives before delivery. When views are attached, the call is
 * forwarded to each of them directly.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Each method builds a command, hands it to mViewCommands, applies it to every attached view, then
 * calls mViewCommands.afterApply.
 */
public class NotesViewState extends MvpViewState<NotesView> implements NotesView {

    // SetTextCommand - setText
    public class SetTextCommand extends ViewCommand<NotesView> {
        public final String text;
        SetTextCommand(String text) {
            // AddToEndStrategy appends the command to the stored queue, so it is replayed to views
            // that attach later.
            super("setText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.setText(text);
        }
    }

    // ShowAvailableSignCountCommand - showAvailableSignCount
    public class ShowAvailableSignCountCommand extends ViewCommand<NotesView> {
        /**
         * The value may be negative when the notes are over the limit.
         */
        public final int count;
        ShowAvailableSignCountCommand(int count) {
            super("showAvailableSignCount", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.showAvailableSignCount(count);
        }
    }

    // CompleteCommand - complete
    public class CompleteCommand extends ViewCommand<NotesView> {
        public final String notes;
        CompleteCommand(String notes) {
            // Registered under "complete" with the same AddToEndStrategy as the other commands.
            super("complete", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(NotesView mvpView) {
            // Hands the stored notes to the view, which passes them on as the activity result.
            mvpView.complete(notes);
        }
    }

    // SetSaveEnabledCommand - setSaveEnabled
    public class SetSaveEnabledCommand extends ViewCommand<NotesView> {
        public final boolean enabled;
        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(NotesView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    /**
     * The command reaches mViewCommands.beforeApply even when no view is attached.
     */
    @Override
    public void setText(String text) {
        SetTextCommand command = new SetTextCommand(text);
        mViewCommands.beforeApply(command);

        // With no views, the early return skips both delivery and mViewCommands.afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.setText(text);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showAvailableSignCount(int count) {
        ShowAvailableSignCountCommand command = new ShowAvailableSignCountCommand(count);
        mViewCommands.beforeApply(command);

        // Same pattern as setText: the command is registered even without views, and afterApply
        // runs only after delivery.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.showAvailableSignCount(count);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void complete(String notes) {
        CompleteCommand command = new CompleteCommand(notes);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            // Each attached view receives the notes directly rather than through
            // CompleteCommand.apply.
            view.complete(notes);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NotesView view : mViews) {
            view.setSaveEnabled(enabled);
        }

        // Runs only when at least one view was attached and received the value.
        mViewCommands.afterApply(command);
    }

}
