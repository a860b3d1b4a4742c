/*
 * Records every PasswordConfirmationView call and relays it to the attached screens, so a
 * presenter can address a screen that is detached or recreated. Each override builds a ViewCommand
 * that captures the arguments, and each nested command class repeats the same call through apply
 * when Moxy replays the queue onto a view. Every command uses AddToEndStrategy, so commands stay
 * queued after delivery and a view that attaches later receives the whole sequence in the original
 * order. The commands are inner classes, so each holds a reference to this view state.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Iterator;

/**
 * Every view call here follows one pattern. The arguments are wrapped in a command, which goes to
 * mViewCommands.beforeApply. The call is then forwarded to each attached view, and the same command goes to
 * mViewCommands.afterApply. When mViews is null or empty, the last two steps are skipped and the command
 * only reaches b.
 */
public class PasswordConfirmationViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PasswordConfirmationView> implements PasswordConfirmationView {

    @Override
    public void openPrivatePasswordReset(String email) {
        // The command is built before any view is reached so the same arguments can be replayed
        // later; email here is the value the interface calls message.
        OpenPrivatePasswordResetCommand openPrivatePasswordResetCommand = new OpenPrivatePasswordResetCommand(email);
        // beforeApply runs even when no view is attached, which is what lets a screen that
        // attaches later still receive this call from the queue.
        this.mViewCommands.beforeApply(openPrivatePasswordResetCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            // The raw Iterator needs each element cast back to PasswordConfirmationView.
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.openPrivatePasswordReset(email);
            }

            // afterApply is reached only after every attached view has been called; with
            // AddToEndStrategy it leaves the queued command in place.
            this.mViewCommands.afterApply(openPrivatePasswordResetCommand);
        }

    }

    @Override
    public void openPasswordResetConfirm(String token, String email) {
        // Token goes in first and email second, matching the order in which
        // OpenPasswordResetConfirmCommand.apply passes them back.
        OpenPasswordResetConfirmCommand openPasswordResetConfirmCommand = new OpenPasswordResetConfirmCommand(token, email);
        this.mViewCommands.beforeApply(openPasswordResetConfirmCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.openPasswordResetConfirm(token, email);
            }

            this.mViewCommands.afterApply(openPasswordResetConfirmCommand);
        }

    }

    /**
     * hideProgress and showProgress are both kept in the queue, so a view attached after
     * showProgress and then hideProgress replays both and ends with progress hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.mViewCommands.beforeApply(hideProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.afterApply(hideProgressCommand);
        }

    }

    @Override
    public void showWarning(String message) {
        ShowWarningCommand showWarningCommand = new ShowWarningCommand(message);
        this.mViewCommands.beforeApply(showWarningCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showWarning(message);
            }

            this.mViewCommands.afterApply(showWarningCommand);
        }

    }

    /**
     * As with the other overrides, the command is queued before the views are called, so a screen
     * created after the password check still gets onCorrectPassword when it attaches.
     */
    @Override
    public void onCorrectPassword() {
        CorrectPasswordCommand correctPasswordCommand = new CorrectPasswordCommand();

        this.mViewCommands.beforeApply(correctPasswordCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.onCorrectPassword();
            }

            this.mViewCommands.afterApply(correctPasswordCommand);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(showErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showError(error);
            }

            this.mViewCommands.afterApply(showErrorCommand);
        }

    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.mViewCommands.beforeApply(showProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showProgress();
            }

            this.mViewCommands.afterApply(showProgressCommand);
        }

    }

    public class OpenPrivatePasswordResetCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        /**
         * Holds the argument that openPrivatePasswordReset received, which that override names
         * email.
         */
        public final String message;

        OpenPrivatePasswordResetCommand(String message) {
            // All commands in this class pass the same com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class; a new command should
            // match unless it needs different handling.
            super("openPrivatePasswordReset", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
        }

        /**
         * Moxy calls apply to replay the stored call onto a view as it attaches; the argument is
         * that view, not this view state, so replaying does not queue the command again.
         */
        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.openPrivatePasswordReset(this.message);
        }
    }

    public class OpenPasswordResetConfirmCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        /**
         * message holds the token and password holds the email, because the override passes token
         * and then email into this constructor.
         */
        public final String message;

        public final String password;

        OpenPasswordResetConfirmCommand(String message, String password) {
            super("openPasswordResetConfirm", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
            this.password = password;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            // Passing message then password restores the original token-then-email order for the
            // view.
            viewState.openPasswordResetConfirm(this.message, this.password);
        }
    }

    /**
     * Carries no arguments, so every instance replays identically; the queue can hold several if
     * progress is hidden more than once.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.hideProgress();
        }
    }

    public class ShowWarningCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        public final String message;

        ShowWarningCommand(String message) {
            super("showWarning", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showWarning(this.message);
        }
    }

    public class CorrectPasswordCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        CorrectPasswordCommand() {
            // Under AddToEndStrategy the tag does not affect queuing; it matters only to
            // strategies that select commands by tag.
            super("onCorrectPassword", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.onCorrectPassword();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        /**
         * Keeps the exception reference itself, so a replay delivers the same BookingException
         * object to the restored view.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showError(this.error);
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordConfirmationView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showProgress();
        }
    }
}
