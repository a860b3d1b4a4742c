/*
 * Moxy view state for PasswordView: each call is turned into a command, recorded by its strategy
 * and then applied to every attached view, and queued commands are replayed to views that attach
 * later. onCodeEntered is one-shot under OneExecutionStateStrategy, while showError, showProgress
 * and hideProgress use AddToEndStrategy and remain queued for replay.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.password;

import com.valmelia.booking.lib.exception.BookingException;

public class PasswordViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PasswordView> implements PasswordView {

    public class OnCodeEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordView> {
        public final String password;

        OnCodeEnteredCommand(String password) {
            // The command holds the password string until it is applied. If no view is attached,
            // the command stays queued until one attaches and is dropped after that single
            // delivery.
            super("onCodeEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.password = password;
        }

        @Override
        public void apply(PasswordView mvpView) {
            mvpView.onCodeEntered(password);
        }
    }

    @Override
    public void onCodeEntered(String password) {
        OnCodeEnteredCommand command = new OnCodeEnteredCommand(password);
        // beforeApply runs even when no view is attached, so a password entered while the fragment
        // is detached is not lost.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordView view : mViews) {
            view.onCodeEntered(password);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // Errors accumulate in the queue, so a recreated view replays every earlier error, not
            // only the last one.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PasswordView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Progress commands are kept as well; a later hideProgress, replayed after this one,
        // leaves the reattached view with progress hidden.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        // Each method here returns before afterApply when mViews is null or empty, so the
        // strategy's post-apply step runs only after a real delivery.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }
}
