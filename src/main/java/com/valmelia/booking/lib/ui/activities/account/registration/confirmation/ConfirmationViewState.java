package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Forwards each ConfirmationView call to every attached view and wraps it in a command object, so
 * the same call can be replayed later through apply.
 */
public class ConfirmationViewState extends e.a.a.l.a<ConfirmationView> implements ConfirmationView {

    /**
     * Has no arguments; apply just calls showProgress on the given view.
     */
    public class ShowProgressCommand extends e.a.a.l.b<ConfirmationView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Every method here keeps one order: build the command, pass it to mViewCommands.b,
        // deliver it to the attached views, then pass it to mViewCommands.a.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // This runs before the view check, so the command is handed over even when no view is
        // attached.
        mViewCommands.b(showProgressCommand);

        // If mViews is null or empty, the method returns here and mViewCommands.a is never called
        // for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showProgress();
        }

        // Reached only after every attached view has received showProgress.
        mViewCommands.a(showProgressCommand);
    }

    public class HideProgressCommand extends e.a.a.l.b<ConfirmationView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.b(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.a(hideProgressCommand);
    }

    public class SetConfirmationCodeCommand extends e.a.a.l.b<ConfirmationView> {
        /**
         * The code is captured at construction, so a later apply passes the same code the caller
         * gave.
         */
        public final String code;

        SetConfirmationCodeCommand(String code) {
            super("setConfirmationCode", e.a.a.l.d.b.class);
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
        mViewCommands.b(setConfirmationCodeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.setConfirmationCode(code);
        }

        mViewCommands.a(setConfirmationCodeCommand);
    }

    public class SetHidePasswordButtonEnabledCommand extends e.a.a.l.b<ConfirmationView> {
        public final boolean enabled;

        SetHidePasswordButtonEnabledCommand(boolean enabled) {
            super("setHidePasswordButtonEnabled", e.a.a.l.d.b.class);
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
        mViewCommands.b(setHidePasswordButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.setHidePasswordButtonEnabled(enabled);
        }

        mViewCommands.a(setHidePasswordButtonEnabledCommand);
    }

    public class ShowInfoCommand extends e.a.a.l.b<ConfirmationView> {
        public final String title;
        public final String message;
        public final String positiveButton;
        public final String negativeButton;
        public final String hint;

        ShowInfoCommand(String title, String message, String positiveButton, String negativeButton, String hint) {
            // showInfo is the only command in this class built with e.a.a.l.d.a.class; the others
            // use b or c_2.
            super("showInfo", e.a.a.l.d.a.class);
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
        ShowInfoCommand showInfoCommand = new ShowInfoCommand(title, message, positiveButton, negativeButton, hint);
        mViewCommands.b(showInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showInfo(title, message, positiveButton, negativeButton, hint);
        }

        mViewCommands.a(showInfoCommand);
    }

    public class ShowErrorCommand extends e.a.a.l.b<ConfirmationView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // showError and onCodeChecked share e.a.a.l.d.c_2.class, unlike showModalError.
            super("showError", e.a.a.l.d.c_2.class);
            this.error = error;
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        mViewCommands.b(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showError(error);
        }

        mViewCommands.a(showErrorCommand);
    }

    public class ShowModalErrorCommand extends e.a.a.l.b<ConfirmationView> {
        public final BookingException error;
        public final String message;

        ShowModalErrorCommand(BookingException error, String message) {
            // Unlike showError, the modal variant is built with e.a.a.l.d.b.class.
            super("showModalError", e.a.a.l.d.b.class);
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
        ShowModalErrorCommand showModalErrorCommand = new ShowModalErrorCommand(error, message);
        mViewCommands.b(showModalErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showModalError(error, message);
        }

        mViewCommands.a(showModalErrorCommand);
    }

    public class OnCodeCheckedCommand extends e.a.a.l.b<ConfirmationView> {
        public final String code;

        OnCodeCheckedCommand(String code) {
            // Uses the same strategy class as showError.
            super("onCodeChecked", e.a.a.l.d.c_2.class);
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
        mViewCommands.b(onCodeCheckedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.onCodeChecked(code);
        }

        mViewCommands.a(onCodeCheckedCommand);
    }

    public class UnregisterSmsReceiverCommand extends e.a.a.l.b<ConfirmationView> {
        UnregisterSmsReceiverCommand() {
            super("unregisterSmsReceiver", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ConfirmationView mvpView) {
            mvpView.unregisterSmsReceiver();
        }
    }

    @Override
    public void unregisterSmsReceiver() {
        UnregisterSmsReceiverCommand unregisterSmsReceiverCommand = new UnregisterSmsReceiverCommand();
        mViewCommands.b(unregisterSmsReceiverCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.unregisterSmsReceiver();
        }

        mViewCommands.a(unregisterSmsReceiverCommand);
    }

    public class ShowMessageCommand extends e.a.a.l.b<ConfirmationView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", e.a.a.l.d.b.class);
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
        mViewCommands.b(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmationView view : mViews) {
            view.showMessage(message);
        }

        mViewCommands.a(showMessageCommand);
    }
}
