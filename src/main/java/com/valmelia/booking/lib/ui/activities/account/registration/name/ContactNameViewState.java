package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Mirrors ConfirmationViewState for the name step: each call is wrapped in a command and forwarded
 * to all attached views.
 */
public class ContactNameViewState extends e.a.a.l.a<ContactNameView> implements ContactNameView {

    public class ShowProgressCommand extends e.a.a.l.b<ContactNameView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // Handed to mViewCommands.b before the view check, so it is passed on even with no views
        // attached.
        mViewCommands.b(showProgressCommand);

        // With no attached views, the method returns early and mViewCommands.a is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ContactNameView view : mViews) {
            view.showProgress();
        }

        // Called only after every attached view has received showProgress.
        mViewCommands.a(showProgressCommand);
    }

    public class HideProgressCommand extends e.a.a.l.b<ContactNameView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ContactNameView mvpView) {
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

        for (ContactNameView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.a(hideProgressCommand);
    }

    public class ShowErrorCommand extends e.a.a.l.b<ContactNameView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // showError and onNameChecked use e.a.a.l.d.c_2.class, while the progress commands use
            // b.
            super("showError", e.a.a.l.d.c_2.class);
            this.error = error;
        }

        @Override
        public void apply(ContactNameView mvpView) {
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

        for (ContactNameView view : mViews) {
            view.showError(error);
        }

        mViewCommands.a(showErrorCommand);
    }

    public class OnNameCheckedCommand extends e.a.a.l.b<ContactNameView> {
        /**
         * Kept so that apply gives later views the same name the presenter accepted.
         */
        public final String name;

        OnNameCheckedCommand(String name) {
            super("onNameChecked", e.a.a.l.d.c_2.class);
            this.name = name;
        }

        @Override
        public void apply(ContactNameView mvpView) {
            mvpView.onNameChecked(name);
        }
    }

    @Override
    public void onNameChecked(String name) {
        OnNameCheckedCommand onNameCheckedCommand = new OnNameCheckedCommand(name);
        mViewCommands.b(onNameCheckedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ContactNameView view : mViews) {
            view.onNameChecked(name);
        }

        mViewCommands.a(onNameCheckedCommand);
    }
}
