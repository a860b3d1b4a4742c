/*
 * Lets a presenter drive the password reset request screen through Moxy's command queue. Each
 * PasswordResetRequestView method builds a ViewCommand holding its arguments, hands it to
 * mViewCommands, then calls the same method on every attached view. All six commands use
 * AddToEndStrategy, so each call is appended and the whole sequence is replayed in call order to a
 * view that attaches later. Calls made while no view is attached are still queued and reach a view
 * only on replay.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * Records every PasswordResetRequestView call as a command and forwards it to the attached views.
 */
public class PasswordResetRequestViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PasswordResetRequestView> implements PasswordResetRequestView {

    @Override
    public void onPasswordResetSent(int messageId, String email) {
        OnPasswordResetSentCommand command = new OnPasswordResetSentCommand(messageId, email);
        // beforeApply runs first so the strategy queues the command even when the early return
        // below fires; with no views attached the call is not lost but waits for replay.
        mViewCommands.beforeApply(command);
        // Nothing to forward to, so afterApply is skipped; AddToEndStrategy does nothing in
        // afterApply, so the queued command is the whole effect.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.onPasswordResetSent(messageId, email);
        }
        // Lets the strategy act after delivery; reached only when at least one view was called.
        mViewCommands.afterApply(command);
    }

    @Override
    public void onCodeMessage(String owner, String accountNumber, int messageId) {
        OnCodeMessageCommand command = new OnCodeMessageCommand(owner, accountNumber, messageId);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.onCodeMessage(owner, accountNumber, messageId);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onAuthenticated(boolean business, String email, String password) {
        OnAuthenticatedCommand command = new OnAuthenticatedCommand(business, email, password);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.onAuthenticated(business, email, password);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // The error object itself is held in the queue, so a recreated view shows the same error
        // again on replay.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.showError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress commands are replayed in order too: showProgress followed by hideProgress
        // leaves a new view with progress hidden, while a showProgress with no hideProgress yet
        // leaves it shown.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.showProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PasswordResetRequestView view : mViews) {
            view.hideProgress();
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Command for onPasswordResetSent; its final fields keep the arguments so apply can repeat the
     * call on replay.
     */
    public class OnPasswordResetSentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {
        public final int messageId;
        public final String email;

        OnPasswordResetSentCommand(int messageId, String email) {
            // The first argument is the tag identifying the command in the queue; the strategy
            // class decides how it is queued.
            super("onPasswordResetSent", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.messageId = messageId;
            this.email = email;
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.onPasswordResetSent(messageId, email);
        }
    }

    /**
     * Holds owner, accountNumber and messageId for replay of onCodeMessage in the same argument
     * order.
     */
    public class OnCodeMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {
        public final String owner;
        public final String accountNumber;
        public final int messageId;

        OnCodeMessageCommand(String owner, String accountNumber, int messageId) {
            super("onCodeMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.owner = owner;
            this.accountNumber = accountNumber;
            this.messageId = messageId;
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.onCodeMessage(owner, accountNumber, messageId);
        }
    }

    /**
     * Replays onAuthenticated with the business flag, email and password it was created with.
     */
    public class OnAuthenticatedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {
        public final boolean business;
        public final String email;
        public final String password;

        OnAuthenticatedCommand(boolean business, String email, String password) {
            super("onAuthenticated", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.business = business;
            this.email = email;
            this.password = password;
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.onAuthenticated(business, email, password);
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * Carries no arguments; every showProgress call adds a separate instance to the queue.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Like ShowProgressCommand, each call adds one more entry, and replay applies them in the
     * order they were made.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetRequestView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordResetRequestView mvpView) {
            mvpView.hideProgress();
        }
    }
}
