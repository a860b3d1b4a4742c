/*
 * Records each ContactNameView call as a Moxy ViewCommand and forwards it to the attached views,
 * so a view attaching later is replayed what it missed. Progress commands accumulate in the queue.
 * showError and onNameChecked are one-shot: they are delivered once and then removed by
 * afterApply.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.valmelia.booking.lib.exception.BookingException;

public class ContactNameViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ContactNameView> implements ContactNameView {

    /**
     * Every showProgress call appends another command, so the queue can hold several showProgress
     * and hideProgress commands in the order they were made.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ContactNameView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // Handed to mViewCommands.beforeApply before the view check, so it is passed on even with no views
        // attached.
        mViewCommands.beforeApply(showProgressCommand);

        // With no attached views, the method returns early and mViewCommands.afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // The live call goes straight to each view; ShowProgressCommand.apply is not used here and
        // serves the replay.
        for (ContactNameView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ContactNameView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ContactNameView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    /**
     * The error is kept in the command, so a view that attaches after the failure still receives
     * it once.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ContactNameView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // showError and onNameChecked use com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class, while the progress commands use
            // b.
            super("showError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ContactNameView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * The name is stored as passed by the presenter, which sends only non-empty strings.
     */
    public class OnNameCheckedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ContactNameView> {
        public final String name;

        OnNameCheckedCommand(String name) {
            super("onNameChecked", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.onNameChecked(name);
        }
    }

    @Override
    public void onNameChecked(String name) {
        OnNameCheckedCommand onNameCheckedCommand = new OnNameCheckedCommand(name);
        mViewCommands.beforeApply(onNameCheckedCommand);

        // If no view is attached, skipping afterApply leaves the one-shot onNameChecked queued, so
        // the next view to attach still gets the accepted name once.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ContactNameView view : mViews) {
            view.onNameChecked(name);
        }

        mViewCommands.afterApply(onNameCheckedCommand);
    }
}
