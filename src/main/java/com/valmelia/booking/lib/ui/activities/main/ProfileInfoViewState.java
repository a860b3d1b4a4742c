/*
 * Records each call a presenter makes on a profile-info screen and forwards it to the views that
 * are attached, so a view that attaches later can be brought up to date. Each of the six methods
 * wraps its arguments in a matching inner command and passes it to the shared mViewCommands
 * history through beforeApply. It then calls the same method on every view in mViews and finishes
 * with afterApply. Every command is built with AddToEndStrategy, so each call is appended to the
 * history and later replayed through the command's apply, in the order the calls were made.
 */
package com.valmelia.booking.lib.ui.activities.main;


import java.util.Iterator;
import java.util.Set;

/**
 * Implements ProfileInfoView itself, so a presenter can treat it as the view. mViews and
 * mViewCommands are inherited from MvpViewState and are shared by all methods and commands here.
 */
public class ProfileInfoViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ProfileInfoView> implements ProfileInfoView {

    @Override
    public void showFirstName(String firstName) {
        ShowFirstNameCommand command = new ShowFirstNameCommand(firstName);
        // Recording happens before the no-view check, so a call made while nothing is attached is
        // still kept. With AddToEndStrategy, calling showFirstName("Ann") and then
        // showFirstName("Bo") keeps both entries. A view attaching afterwards receives "Ann" and
        // then "Bo", and ends on "Bo".
        this.mViewCommands.beforeApply(command);
        // With no attached view there is nothing to forward to, so the method returns right after
        // recording and afterApply is not reached.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // The iterator is raw, so each element is cast back to ProfileInfoView before the call is
        // forwarded to it.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.showFirstName(firstName);
        }
        // afterApply gives the command's strategy a chance to act after forwarding. It runs only
        // on the path where mViews held at least one view.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showLastName(String lastName) {
        ShowLastNameCommand command = new ShowLastNameCommand(lastName);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.showLastName(lastName);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showPhone(String phone) {
        ShowPhoneCommand command = new ShowPhoneCommand(phone);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.showPhone(phone);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showEmail(String email) {
        ShowEmailCommand command = new ShowEmailCommand(email);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.showEmail(email);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showAccountName(String accountName) {
        ShowAccountNameCommand command = new ShowAccountNameCommand(accountName);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.showAccountName(accountName);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setBackgroundColor(int res) {
        // The colour resource id travels as a plain int, so the same number reaches the view now
        // and again on replay.
        SetBackgroundColorCommand command = new SetBackgroundColorCommand(res);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileInfoView view = (ProfileInfoView) iterator.next();
            view.setBackgroundColor(res);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Holds the argument of one showFirstName call so it can be replayed. The tag string passed to
     * super matches the method name, and the other commands in this class follow the same pattern.
     */
    public class ShowFirstNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        /**
         * Public and final: the recorded value is set once by the constructor and cannot change
         * afterwards.
         */
        public final String firstName;

        ShowFirstNameCommand(String firstName) {
            super("showFirstName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.firstName = firstName;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            // Called when the history is replayed to a view, repeating the original call with the
            // stored value.
            mvpView.showFirstName(this.firstName);
        }
    }

    public class ShowLastNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        public final String lastName;

        ShowLastNameCommand(String lastName) {
            super("showLastName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.lastName = lastName;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            mvpView.showLastName(this.lastName);
        }
    }

    public class ShowPhoneCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        public final String phone;

        ShowPhoneCommand(String phone) {
            super("showPhone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            mvpView.showPhone(this.phone);
        }
    }

    public class ShowEmailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        public final String email;

        ShowEmailCommand(String email) {
            super("showEmail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            mvpView.showEmail(this.email);
        }
    }

    public class ShowAccountNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        public final String accountName;

        ShowAccountNameCommand(String accountName) {
            super("showAccountName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.accountName = accountName;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            mvpView.showAccountName(this.accountName);
        }
    }

    public class SetBackgroundColorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileInfoView> {
        public final int res;

        /**
         * The constructors are package-private, so these commands can only be built from within
         * this package, as the methods above do.
         */
        SetBackgroundColorCommand(int res) {
            super("setBackgroundColor", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(ProfileInfoView mvpView) {
            mvpView.setBackgroundColor(this.res);
        }
    }
}
