/*
 * Records each call made on the ResetStepListener views and forwards it to every attached view, so
 * a view that attaches later can be brought up to date. Each interface method wraps its arguments
 * in a ViewCommand and lets the command's strategy update the shared queue through beforeApply. It
 * then calls the same method on each view in mViews and finishes with afterApply. The four flow
 * results use OneExecutionStateStrategy and are delivered once. showError, showProgress and
 * hideProgress use AddToEndStrategy and stay queued for every later attach.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import com.valmelia.booking.lib.exception.BookingException;

public class ContactLookupViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ResetStepListener> implements ResetStepListener {

    /**
     * Holds the account number in a final field so the queued command can apply the same value to
     * a view that attaches after the call was made.
     */
    public class OnAccountNumberEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {
        public final String accountNumber;

        OnAccountNumberEnteredCommand(String accountNumber) {
            // Under OneExecutionStateStrategy the command stays queued only until it has been
            // applied once, so a re-created screen does not receive the same result twice.
            super("onAccountNumberEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.accountNumber = accountNumber;
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.onAccountNumberEntered(accountNumber);
        }
    }

    @Override
    public void onAccountNumberEntered(String accountNumber) {
        OnAccountNumberEnteredCommand command = new OnAccountNumberEnteredCommand(accountNumber);
        // beforeApply runs even when no view is attached, so the command is queued first; without
        // it a result arriving while the screen is detached would be lost.
        mViewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves a one-execution command in the queue; when
        // a view attaches, the queue applies it and then removes it. Example:
        // onAccountNumberEntered("12345") with no view attached reaches the first view to attach
        // once, and a later attach does not get it again.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.onAccountNumberEntered(accountNumber);
        }

        // For OneExecutionStateStrategy this removes the command once the live views have handled
        // it, so it is not replayed on the next attach.
        mViewCommands.afterApply(command);
    }

    public class OnEmailSubmittedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {
        public final String accountName;
        public final String accountNumber;

        OnEmailSubmittedCommand(String accountName, String accountNumber) {
            super("onEmailSubmitted", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.accountName = accountName;
            this.accountNumber = accountNumber;
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.onEmailSubmitted(accountName, accountNumber);
        }
    }

    @Override
    public void onEmailSubmitted(String accountName, String accountNumber) {
        OnEmailSubmittedCommand command = new OnEmailSubmittedCommand(accountName, accountNumber);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.onEmailSubmitted(accountName, accountNumber);
        }

        mViewCommands.afterApply(command);
    }

    public class OnAuthErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {
        public final BookingException error;
        public final String tag;

        OnAuthErrorCommand(BookingException error, String tag) {
            super("onAuthError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.error = error;
            this.tag = tag;
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.onAuthError(error, tag);
        }
    }

    @Override
    public void onAuthError(BookingException error, String tag) {
        OnAuthErrorCommand command = new OnAuthErrorCommand(error, tag);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.onAuthError(error, tag);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Holds all five arguments in the order the listener method takes them; apply passes them back
     * in that same order, so swapping two of them here would hand a view mismatched values.
     */
    public class OnDetailsSavedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {
        public final String id;
        public final String tag;
        public final String confirmationCode;
        public final String accountNumber;
        public final String login;

        OnDetailsSavedCommand(String id, String tag, String confirmationCode, String accountNumber, String login) {
            super("onDetailsSaved", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.id = id;
            this.tag = tag;
            this.confirmationCode = confirmationCode;
            this.accountNumber = accountNumber;
            this.login = login;
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.onDetailsSaved(id, tag, confirmationCode, accountNumber, login);
        }
    }

    @Override
    public void onDetailsSaved(String id, String tag, String confirmationCode, String accountNumber, String login) {
        OnDetailsSavedCommand command = new OnDetailsSavedCommand(id, tag, confirmationCode, accountNumber, login);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.onDetailsSaved(id, tag, confirmationCode, accountNumber, login);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // AddToEndStrategy appends and never removes, so every error shown stays in the queue
            // and is shown again, in call order, to each view that attaches later.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ResetStepListener mvpView) {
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

        for (ResetStepListener view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // showProgress and hideProgress both append and replay in the order they were called.
        // Example: showProgress then hideProgress while detached replays as show, then hide, so
        // the next view ends with progress hidden.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResetStepListener> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ResetStepListener mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ResetStepListener view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }
}
