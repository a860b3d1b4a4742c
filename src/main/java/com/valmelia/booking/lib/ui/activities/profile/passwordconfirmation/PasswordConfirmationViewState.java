package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Iterator;

/**
 * Every view call here follows one pattern. The arguments are wrapped in a command, which goes to
 * mViewCommands.b. The call is then forwarded to each attached view, and the same command goes to
 * mViewCommands.a. When mViews is null or empty, the last two steps are skipped and the command
 * only reaches b.
 */
public class PasswordConfirmationViewState extends e.a.a.l.a<PasswordConfirmationView> implements PasswordConfirmationView {

    @Override
    public void openPrivatePasswordReset(String email) {
        OpenPrivatePasswordResetCommand openPrivatePasswordResetCommand = new OpenPrivatePasswordResetCommand(email);
        // The command is handed over before any view is called, so this happens even when no view
        // is attached.
        this.mViewCommands.b(openPrivatePasswordResetCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.openPrivatePasswordReset(email);
            }

            // Reached only after every attached view has received the call.
            this.mViewCommands.a(openPrivatePasswordResetCommand);
        }

    }

    @Override
    public void openPasswordResetConfirm(String token, String email) {
        // Token comes first and email second; the command's constructor and apply keep that order.
        OpenPasswordResetConfirmCommand openPasswordResetConfirmCommand = new OpenPasswordResetConfirmCommand(token, email);
        this.mViewCommands.b(openPasswordResetConfirmCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.openPasswordResetConfirm(token, email);
            }

            this.mViewCommands.a(openPasswordResetConfirmCommand);
        }

    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.mViewCommands.b(hideProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.a(hideProgressCommand);
        }

    }

    @Override
    public void showWarning(String message) {
        ShowWarningCommand showWarningCommand = new ShowWarningCommand(message);
        this.mViewCommands.b(showWarningCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showWarning(message);
            }

            this.mViewCommands.a(showWarningCommand);
        }

    }

    @Override
    public void onCorrectPassword() {
        CorrectPasswordCommand correctPasswordCommand = new CorrectPasswordCommand();

        this.mViewCommands.b(correctPasswordCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.onCorrectPassword();
            }

            this.mViewCommands.a(correctPasswordCommand);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.mViewCommands.b(showErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showError(error);
            }

            this.mViewCommands.a(showErrorCommand);
        }

    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.mViewCommands.b(showProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()){
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PasswordConfirmationView view = (PasswordConfirmationView)iterator.next();
                view.showProgress();
            }

            this.mViewCommands.a(showProgressCommand);
        }

    }

    /**
     * Stores the email and replays openPrivatePasswordReset with it when applied.
     */
    public class OpenPrivatePasswordResetCommand extends e.a.a.l.b<PasswordConfirmationView> {
        public final String message;

        OpenPrivatePasswordResetCommand(String message) {
            // All commands in this class pass the same e.a.a.l.d.b.class; a new command should
            // match unless it needs different handling.
            super("openPrivatePasswordReset", e.a.a.l.d.b.class);
            this.message = message;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.openPrivatePasswordReset(this.message);
        }
    }

    /**
     * message holds the token and password holds the email, and apply passes them back in that
     * order.
     */
    public class OpenPasswordResetConfirmCommand extends e.a.a.l.b<PasswordConfirmationView> {
        public final String message;

        public final String password;

        OpenPasswordResetConfirmCommand(String message, String password) {
            super("openPasswordResetConfirm", e.a.a.l.d.b.class);
            this.message = message;
            this.password = password;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.openPasswordResetConfirm(this.message, this.password);
        }
    }

    public class HideProgressCommand extends e.a.a.l.b<PasswordConfirmationView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.hideProgress();
        }
    }

    public class ShowWarningCommand extends e.a.a.l.b<PasswordConfirmationView> {
        public final String message;

        ShowWarningCommand(String message) {
            super("showWarning", e.a.a.l.d.b.class);
            this.message = message;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showWarning(this.message);
        }
    }

    /**
     * Has no arguments, so applying it only repeats onCorrectPassword.
     */
    public class CorrectPasswordCommand extends e.a.a.l.b<PasswordConfirmationView> {
        CorrectPasswordCommand() {
            super("onCorrectPassword", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.onCorrectPassword();
        }
    }

    /**
     * Keeps the exception object itself so the view gets the same instance on apply.
     */
    public class ShowErrorCommand extends e.a.a.l.b<PasswordConfirmationView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showError(this.error);
        }
    }

    public class ShowProgressCommand extends e.a.a.l.b<PasswordConfirmationView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PasswordConfirmationView viewState) {
            viewState.showProgress();
        }
    }
}
