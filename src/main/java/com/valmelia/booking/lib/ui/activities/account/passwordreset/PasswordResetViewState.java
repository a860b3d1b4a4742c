/*
 * Acts as the RemindPasswordView that a presenter talks to. Each view call becomes a ViewCommand
 * handed to the library's command queue and is also forwarded directly to the attached views. The
 * queue can later replay stored commands to a view that attaches; each command's apply repeats the
 * same view call with the argument it captured. Each command carries a tag and a strategy class
 * that the queue uses to decide which commands to keep.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.SingleSelectionStrategy;
import com.valmelia.booking.lib.exception.BookingException;

import java.util.Set;

/**
 * Fans each view call out to the attached views and records it as a command. In every method, the
 * command goes to mViewCommands.beforeApply first; it goes to mViewCommands.afterApply only after at least one
 * attached view got the call. With no views attached, only b runs.
 */
public class PasswordResetViewState extends com.arellomobile.mvp.viewstate.MvpViewState<RemindPasswordView> implements RemindPasswordView {

    /**
     * Carries no data; apply calls onRemindSuccess on whichever view the queue hands it.
     */
    public class RemindSuccessfulCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        RemindSuccessfulCommand() {
            // Only this command uses SingleSelectionStrategy; the others all use the com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
            // strategy.
            super("remindSuccessful", SingleSelectionStrategy.class);
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.onRemindSuccess();
        }
    }

    public class ShowEmailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        /**
         * Final, so a replayed command shows the same address that was sent the first time.
         */
        public final String email;

        ShowEmailCommand(String email) {
            super("showEmail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.showEmail(this.email);
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        /**
         * Final, so a replayed command shows the same error instance that was first reported.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException bookingException) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = bookingException;
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.showError(this.error);
        }
    }

    /**
     * Carries no data; replaying it repeats hideProgress on the view.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.hideProgress();
        }
    }

    /**
     * Carries no data; replaying it repeats showProgress on the view.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.showProgress();
        }
    }

    /**
     * Carries no data; replaying it repeats showKeyboard on the view.
     */
    public class ShowKeyboardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RemindPasswordView> {
        ShowKeyboardCommand() {
            super("showKeyboard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RemindPasswordView view) {
            view.showKeyboard();
        }
    }

    @Override
    public void hideProgress() {
        // A new command is created on each call, even when no view is attached to receive it.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.mViewCommands.beforeApply(hideProgressCommand);
        Set<RemindPasswordView> set = this.mViews;
        // The same pattern is used by every method below: the call on each view, then
        // mViewCommands.afterApply only if the set is non-null and non-empty.
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.hideProgress();
            }
            this.mViewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void onRemindSuccess() {
        // Same order as hideProgress: queue first, then the direct calls, then afterApply.
        RemindSuccessfulCommand remindSuccessfulCommand = new RemindSuccessfulCommand();
        this.mViewCommands.beforeApply(remindSuccessfulCommand);
        Set<RemindPasswordView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.onRemindSuccess();
            }
            this.mViewCommands.afterApply(remindSuccessfulCommand);
        }
    }

    @Override
    public void showEmail(String email) {
        // The email is captured in the command, so a later replay shows the same address.
        ShowEmailCommand showEmailCommand = new ShowEmailCommand(email);
        this.mViewCommands.beforeApply(showEmailCommand);
        Set<RemindPasswordView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.showEmail(email);
            }
            this.mViewCommands.afterApply(showEmailCommand);
        }
    }

    @Override
    public void showError(BookingException bookingException) {
        // The exception is captured in the command, and the same instance goes to each attached
        // view.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(bookingException);
        this.mViewCommands.beforeApply(showErrorCommand);
        Set<RemindPasswordView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.showError(bookingException);
            }
            this.mViewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void showProgress() {
        // Same order as hideProgress: queue first, then the direct calls, then afterApply.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.mViewCommands.beforeApply(showProgressCommand);
        Set<RemindPasswordView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.showProgress();
            }
            this.mViewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void showKeyboard() {
        // Same order as hideProgress: queue first, then the direct calls, then afterApply.
        ShowKeyboardCommand showKeyboardCommand = new ShowKeyboardCommand();
        this.mViewCommands.beforeApply(showKeyboardCommand);
        Set<RemindPasswordView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (RemindPasswordView view : this.mViews) {
                view.showKeyboard();
            }
            this.mViewCommands.afterApply(showKeyboardCommand);
        }
    }
}
