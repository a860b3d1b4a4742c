/*
 * Records each ConfirmationView call shown here as a Moxy command and forwards it to the attached
 * views, so a view that attaches later can be brought up to date. Each view method builds a
 * ViewCommand subclass that carries its arguments. The strategy class in that command's
 * constructor decides how the queue in mViewCommands changes, and the command's apply method
 * repeats the same call on one view. Arguments are stored in final fields, so a replay uses the
 * values from the original call.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import com.valmelia.booking.lib.exception.BookingException;

public class ConfirmationViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ConfirmationView> implements ConfirmationView {

    /**
     * Tagged "showProgress" with AddToEndStrategy, each call appends another copy to the queue;
     * after show, hide, show, a view attaching later replays all three calls in that order.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        /**
         * apply is the replay path; showProgress below calls each attached view directly and does
         * not go through it.
         */
        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Every method here keeps one order: build the command, pass it to mViewCommands.beforeApply,
        // deliver it to the attached views, then pass it to mViewCommands.afterApply.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // beforeApply runs before the view check, so the queue is updated even with no view
        // attached, and that queue is how a view attaching later catches up.
        mViewCommands.beforeApply(showProgressCommand);

        // If mViews is null or empty, the method returns here and mViewCommands.afterApply is never called
        // for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views receive the call in the iteration order of mViews.
        for (ConfirmationView view : mViews) {
            view.showProgress();
        }

        // afterApply runs only once every view has returned; if a view throws, afterApply is
        // skipped for this command.
        mViewCommands.afterApply(showProgressCommand);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        HideProgressCommand() {
            // Also AddToEndStrategy, so a hide does not cancel earlier queued shows; both stay in
            // the queue and replay in order.
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmationView mvpView) {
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

        for (ConfirmationView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    /**
     * Holds the code exactly as passed, null included; with AddToEndStrategy every code is kept,
     * so setConfirmationCode("1") then setConfirmationCode("12") replays "1" then "12" to a
     * reattaching view.
     */
    public class SetConfirmationCodeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final String code;

        SetConfirmationCodeCommand(String code) {
            super("setConfirmationCode", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.setConfirmationCode(code);
        }
    }

    @Override
    public void setConfirmationCode(String code) {
        SetConfirmationCodeCommand setConfirmationCodeCommand = new SetConfirmationCodeCommand(code);
        mViewCommands.beforeApply(setConfirmationCodeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.setConfirmationCode(code);
        }

        mViewCommands.afterApply(setConfirmationCodeCommand);
    }

    /**
     * Stores the flag as a primitive; every toggle stays queued, so calls with true then false
     * replay as two calls and the view is given false last.
     */
    public class SetHidePasswordButtonEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final boolean enabled;

        SetHidePasswordButtonEnabledCommand(boolean enabled) {
            super("setHidePasswordButtonEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.setHidePasswordButtonEnabled(enabled);
        }
    }

    @Override
    public void setHidePasswordButtonEnabled(boolean enabled) {
        SetHidePasswordButtonEnabledCommand setHidePasswordButtonEnabledCommand = new SetHidePasswordButtonEnabledCommand(enabled);
        mViewCommands.beforeApply(setHidePasswordButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.setHidePasswordButtonEnabled(enabled);
        }

        mViewCommands.afterApply(setHidePasswordButtonEnabledCommand);
    }

    /**
     * Under AddToEndSingleStrategy a new showInfo displaces the earlier queued one, so after two
     * calls a reattaching view gets only the second set of five strings.
     */
    public class ShowInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final String title;
        public final String message;
        public final String positiveButton;
        public final String negativeButton;
        public final String hint;

        ShowInfoCommand(String title, String message, String positiveButton, String negativeButton, String hint) {
            // showInfo is the only command in this class built with com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class; the others
            // use AddToEndStrategy or OneExecutionStateStrategy.
            super("showInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
            this.hint = hint;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showInfo(title, message, positiveButton, negativeButton, hint);
        }
    }

    @Override
    public void showInfo(String title, String message, String positiveButton, String negativeButton, String hint) {
        // All five strings pass through unchanged, nulls included; no formatting happens here.
        ShowInfoCommand showInfoCommand = new ShowInfoCommand(title, message, positiveButton, negativeButton, hint);
        mViewCommands.beforeApply(showInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showInfo(title, message, positiveButton, negativeButton, hint);
        }

        mViewCommands.afterApply(showInfoCommand);
    }

    /**
     * OneExecutionStateStrategy delivers the error to the views attached now, and afterApply then
     * drops it, so reattaching does not show it a second time.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // showError and onCodeChecked share com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class, unlike showModalError.
            super("showError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        // A new command object is made for each call, so two identical errors are still two
        // separate queue entries.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Carries the exception plus a separate message; with AddToEndStrategy each modal error stays
     * queued and is shown again whenever a view reattaches.
     */
    public class ShowModalErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final BookingException error;
        public final String message;

        ShowModalErrorCommand(BookingException error, String message) {
            // Unlike showError, the modal variant is built with com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class.
            super("showModalError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
            this.message = message;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showModalError(error, message);
        }
    }

    @Override
    public void showModalError(BookingException error, String message) {
        // The error and message are captured together, so a replay shows the same pairing as the
        // live call.
        ShowModalErrorCommand showModalErrorCommand = new ShowModalErrorCommand(error, message);
        mViewCommands.beforeApply(showModalErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showModalError(error, message);
        }

        mViewCommands.afterApply(showModalErrorCommand);
    }

    /**
     * Same one-shot strategy as showError: the checked code reaches the current views once and is
     * then removed from the queue.
     */
    public class OnCodeCheckedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final String code;

        OnCodeCheckedCommand(String code) {
            super("onCodeChecked", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.onCodeChecked(code);
        }
    }

    @Override
    public void onCodeChecked(String code) {
        OnCodeCheckedCommand onCodeCheckedCommand = new OnCodeCheckedCommand(code);
        mViewCommands.beforeApply(onCodeCheckedCommand);

        // With no view attached, skipping afterApply leaves this one-shot command queued, so the
        // next view to attach still gets onCodeChecked once.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.onCodeChecked(code);
        }

        mViewCommands.afterApply(onCodeCheckedCommand);
    }

    /**
     * Takes no arguments; each call appends, so two calls made while detached reach the next view
     * as two unregisterSmsReceiver calls.
     */
    public class UnregisterSmsReceiverCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        UnregisterSmsReceiverCommand() {
            super("unregisterSmsReceiver", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.unregisterSmsReceiver();
        }
    }

    @Override
    public void unregisterSmsReceiver() {
        UnregisterSmsReceiverCommand unregisterSmsReceiverCommand = new UnregisterSmsReceiverCommand();
        mViewCommands.beforeApply(unregisterSmsReceiverCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.unregisterSmsReceiver();
        }

        mViewCommands.afterApply(unregisterSmsReceiverCommand);
    }

    /**
     * Unlike showInfo, messages accumulate: each one is appended and replayed in the order it was
     * sent.
     */
    public class ShowMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmationView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(message);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showMessage(message);
        }

        mViewCommands.afterApply(showMessageCommand);
    }
}
