/*
 * Sits between AuthPresenter and its views. Each AuthView method first hands a command object to
 * mViewCommands and then calls every attached view, so the library can give the same call to a
 * view that attaches later. Each nested command class stores the arguments of one method and
 * repeats that call in apply. Under the library's AddToEndStrategy, each command is appended to
 * the stored queue. A view that reattaches therefore replays the calls in the order the presenter
 * made them.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Set;

/**
 * Records every view call as a command and forwards it to the attached views.
 */
public class AuthViewState extends com.arellomobile.mvp.viewstate.MvpViewState<AuthView> implements AuthView {
    /**
     * Every view method here follows the same order: build a command holding the arguments, pass
     * it to mViewCommands.beforeApply, call each attached view, then pass the same command to
     * mViewCommands.afterApply.
     */
    @Override
    public void showEmailError(boolean error) {
        // The flag is stored in the command so apply can repeat the call later with the same
        // value.
        ShowEmailErrorCommand viewCommand = new ShowEmailErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        // A null set and an empty set are treated alike: no view is called and mViewCommands.afterApply is
        // skipped, so only the b step happens.
        if (set != null && !set.isEmpty()) {
            // set is used only for the null and empty test; the loop iterates mViews itself.
            for (AuthView t : this.mViews) {
                // Passes the caller's flag unchanged: AuthPresenter sends true when the codes
                // include 1013 and false once validation passes.
                t.showEmailError(error);
            }
            // Runs once after all views were called, not once per view; if a view throws, this
            // step is skipped.
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void openBusinessPasswordReset(String login) {
        // The login string is stored in the command as given, null included.
        OpenBusinessPasswordResetCommand viewCommand = new OpenBusinessPasswordResetCommand(login);
        // beforeApply runs whether or not a view is attached, so a reset opened while no view is
        // attached is still queued for the next one.
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.openBusinessPasswordReset(login);
            }
            // afterApply receives the same command instance that beforeApply was given.
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void openPrivatePasswordReset(String login) {
        // Reached from AuthPresenter.onForgotPassword for a private account, with the trimmed
        // email.
        OpenPrivatePasswordResetCommand viewCommand = new OpenPrivatePasswordResetCommand(login);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.openPrivatePasswordReset(login);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showModalError(BookingException bookingException) {
        // The command keeps this exception reference so apply can pass the same object again.
        ShowModalErrorCommand viewCommand = new ShowModalErrorCommand(bookingException);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                // AuthPresenter sends this for any login failure whose message lacks "not
                // activated".
                t.showModalError(bookingException);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showNumberError(boolean error) {
        // AuthPresenter.login calls this between showEmailError and showPasswordError, so replay
        // restores the three field marks in that order.
        ShowNumberErrorCommand viewCommand = new ShowNumberErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.showNumberError(error);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void hideProgress() {
        // Commands without arguments are still created anew on every call, so each call gets its
        // own instance.
        HideProgressCommand viewCommand = new HideProgressCommand();
        // Paired with showProgress: after showProgress and then hideProgress, a view that attaches
        // later replays both and ends with progress hidden.
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.hideProgress();
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showAccountNotActivatedError(BookingException bookingException) {
        // Chosen over showModalError only when the failure message contains "not activated",
        // ignoring case.
        ShowAccountNotActivatedErrorCommand viewCommand = new ShowAccountNotActivatedErrorCommand(bookingException);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.showAccountNotActivatedError(bookingException);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void loginSuccess() {
        // Sent once per successful login. Because it is queued, it is also replayed to a view that
        // attaches after the login has finished.
        LoginSuccessCommand viewCommand = new LoginSuccessCommand();
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.loginSuccess();
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void setAccountNumberVisible(boolean visible) {
        // Example: setBusiness(true) then setBusiness(false) queues two commands, and a replaying
        // view ends with the account number hidden.
        SetAccountNumberVisibleCommand viewCommand = new SetAccountNumberVisibleCommand(visible);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.setAccountNumberVisible(visible);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showError(BookingException bookingException) {
        // Carries the validation exception from login and is sent after the three field marks are
        // set.
        ShowErrorCommand viewCommand = new ShowErrorCommand(bookingException);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.showError(bookingException);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showProgress() {
        // Sent just before the login work starts on the IO thread, after validation has passed.
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.showProgress();
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showPasswordError(boolean error) {
        // Last of the three field marks; true when the validation codes include 1016.
        ShowPasswordErrorCommand viewCommand = new ShowPasswordErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        Set<AuthView> set = this.mViews;
        if (set != null && !set.isEmpty()) {
            for (AuthView t : this.mViews) {
                t.showPasswordError(error);
            }
            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Each command passes its method name and com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class to super, and apply repeats that
     * one AuthView call with the stored fields.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Public and final, so the stored exception is fixed once the command is built.
         */
        public final BookingException exception;

        /**
         * Package-private, so only code in this package can build it.
         */
        ShowErrorCommand(BookingException bookingException) {
            // The name string matches the AuthView method apply calls; rename both together.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.exception = bookingException;
        }

        @Override
        public void apply(AuthView authView) {
            // Each replay passes the same exception object.
            authView.showError(this.exception);
        }
    }

    /**
     * Carries no state, so applying it twice gives the same call twice.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthView authView) {
            // There is no field to replay, so the bare call is repeated.
            authView.hideProgress();
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Name and strategy mirror HideProgressCommand, so the two differ only in which method
         * apply calls.
         */
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthView authView) {
            authView.showProgress();
        }
    }

    public class ShowAccountNotActivatedErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * The same exception that chose this branch in AuthPresenter.onLoginFailed, kept for
         * replay.
         */
        public final BookingException exception;

        ShowAccountNotActivatedErrorCommand(BookingException bookingException) {
            super("showAccountNotActivatedError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.exception = bookingException;
        }

        @Override
        public void apply(AuthView authView) {
            authView.showAccountNotActivatedError(this.exception);
        }
    }

    public class ShowModalErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Holds the BookingException that onLoginFailed built around the failure.
         */
        public final BookingException exception;

        ShowModalErrorCommand(BookingException bookingException) {
            super("showModalError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.exception = bookingException;
        }

        @Override
        public void apply(AuthView authView) {
            authView.showModalError(this.exception);
        }
    }

    public class OpenPrivatePasswordResetCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * The trimmed email from onForgotPassword, or null when the trimmed input was null.
         */
        public final String login;

        OpenPrivatePasswordResetCommand(String login) {
            super("openPrivatePasswordReset", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.login = login;
        }

        @Override
        public void apply(AuthView authView) {
            authView.openPrivatePasswordReset(this.login);
        }
    }

    public class OpenBusinessPasswordResetCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Holds the trimmed email for the business reset screen.
         */
        public final String login;

        OpenBusinessPasswordResetCommand(String login) {
            super("openBusinessPasswordReset", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.login = login;
        }

        @Override
        public void apply(AuthView authView) {
            // Replays with the stored login, even if it was null.
            authView.openBusinessPasswordReset(this.login);
        }
    }

    /**
     * visible is final and set only here, so the replayed value cannot drift from the original
     * call.
     */
    public class SetAccountNumberVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        public final boolean visible;

        SetAccountNumberVisibleCommand(boolean visible) {
            super("setAccountNumberVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView authView) {
            // Passes visible as stored: true for a business account.
            authView.setAccountNumberVisible(this.visible);
        }
    }

    public class ShowPasswordErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Named passwordError, though the constructor parameter is error; apply passes it back
         * unchanged.
         */
        public final boolean passwordError;

        ShowPasswordErrorCommand(boolean error) {
            super("showPasswordError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passwordError = error;
        }

        @Override
        public void apply(AuthView authView) {
            authView.showPasswordError(this.passwordError);
        }
    }

    public class ShowEmailErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * Holds the flag login computed from the email code.
         */
        public final boolean emailError;

        ShowEmailErrorCommand(boolean error) {
            super("showEmailError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.emailError = error;
        }

        @Override
        public void apply(AuthView authView) {
            authView.showEmailError(this.emailError);
        }
    }

    public class ShowNumberErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        /**
         * True when the validation codes include 1012, the account-number code that login checks.
         */
        public final boolean numberError;

        ShowNumberErrorCommand(boolean error) {
            super("showNumberError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.numberError = error;
        }

        @Override
        public void apply(AuthView authView) {
            authView.showNumberError(this.numberError);
        }
    }

    /**
     * All commands here pass the same com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class, so they differ only by name string and
     * stored fields.
     */
    public class LoginSuccessCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AuthView> {
        LoginSuccessCommand() {
            super("loginSuccess", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthView authView) {
            // Replaying this on a new view repeats the success callback.
            authView.loginSuccess();
        }
    }
}
