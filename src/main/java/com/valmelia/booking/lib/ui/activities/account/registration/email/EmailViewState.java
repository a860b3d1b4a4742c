/*
 * Moxy view state for EmailView: each view call becomes a command object that its strategy queues
 * and that is then applied to every attached view, so a view that attaches later gets the queued
 * commands replayed. Progress and error commands use AddToEndStrategy and stay queued, while
 * onEmailEntered uses OneExecutionStateStrategy and is delivered once.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.email;

import com.valmelia.booking.lib.exception.BookingException;

public class EmailViewState extends com.arellomobile.mvp.viewstate.MvpViewState<EmailView> implements EmailView {

    public class OnEmailEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<EmailView> {
        public final String email;
        public final String password;

        OnEmailEnteredCommand(String email, String password) {
            // With OneExecutionStateStrategy the command leaves the queue after it is applied, so
            // a recreated view does not re-run the step result; if no view is attached, the
            // command waits in the queue until one attaches.
            super("onEmailEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.email = email;
            this.password = password;
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.onEmailEntered(email, password);
        }
    }

    @Override
    public void onEmailEntered(String email, String password) {
        OnEmailEnteredCommand command = new OnEmailEnteredCommand(email, password);
        // Recording comes before the empty check, so a result produced while the fragment is
        // detached is still delivered when it reattaches.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (EmailView view : mViews) {
            view.onEmailEntered(email, password);
        }

        // afterApply is skipped on the early return, and that is what keeps a one-shot command
        // queued for the next view.
        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<EmailView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // AddToEndStrategy keeps every error in the queue, so a view that attaches later sees
            // each earlier error again, in order.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(EmailView mvpView) {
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

        for (EmailView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<EmailView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (EmailView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<EmailView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(EmailView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        // showProgress and hideProgress both stay queued; replaying them in call order leaves a
        // reattached view in the last state, so show followed by hide ends hidden.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (EmailView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }
}
