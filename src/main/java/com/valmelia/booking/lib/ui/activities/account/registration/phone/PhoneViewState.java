/*
 * Moxy view state for PhoneView: every view method wraps its arguments in a command, lets the
 * command's strategy record it and then applies it to each attached view, and recorded commands
 * are replayed to views that attach later. onNameEntered, onUserLoaded and onUserUpdated are
 * one-shot under OneExecutionStateStrategy, while showError, showProgress and hideProgress use
 * AddToEndStrategy and stay in the queue.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.phone;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Country;

public class PhoneViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PhoneView> implements PhoneView {

    public class OnNameEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {
        public final String phone;

        OnNameEnteredCommand(String phone) {
            // The checked number goes to the views attached now, or, if there are none, to the
            // next view that attaches, and the command is then removed.
            super("onNameEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(PhoneView mvpView) {
            mvpView.onNameEntered(phone);
        }
    }

    @Override
    public void onNameEntered(String phone) {
        OnNameEnteredCommand command = new OnNameEnteredCommand(phone);
        // Recording comes before the empty-view check, so a result that arrives while the fragment
        // is detached still reaches it later.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PhoneView view : mViews) {
            view.onNameEntered(phone);
        }

        mViewCommands.afterApply(command);
    }

    public class OnUserLoadedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {
        public final Country country;

        OnUserLoadedCommand(Country country) {
            // The command keeps a reference to the Country until it is applied, so changes made to
            // that object before a replay show up when the command is applied.
            super("onUserLoaded", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(PhoneView mvpView) {
            mvpView.onUserLoaded(country);
        }
    }

    @Override
    public void onUserLoaded(Country country) {
        OnUserLoadedCommand command = new OnUserLoadedCommand(country);
        // Every method here follows the same order: create the command, call beforeApply, return
        // if there are no views, apply to each view, then call afterApply.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PhoneView view : mViews) {
            view.onUserLoaded(country);
        }

        mViewCommands.afterApply(command);
    }

    public class OnUserUpdatedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {
        public final Country country;

        OnUserUpdatedCommand(Country country) {
            // Also one-shot, so an update that arrives while the fragment is detached is applied
            // once on reattach and not again when the view is later recreated.
            super("onUserUpdated", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(PhoneView mvpView) {
            mvpView.onUserUpdated(country);
        }
    }

    @Override
    public void onUserUpdated(Country country) {
        OnUserUpdatedCommand command = new OnUserUpdatedCommand(country);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PhoneView view : mViews) {
            view.onUserUpdated(country);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // With AddToEndStrategy each error stays queued, so a view recreated after three
            // failed checks shows all three errors again, in order.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PhoneView mvpView) {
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

        for (PhoneView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PhoneView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Progress stays queued as well; after a failed check the queue holds showProgress,
        // hideProgress and showError, and a new view replays them in that order.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PhoneView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PhoneView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PhoneView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PhoneView view : mViews) {
            view.hideProgress();
        }

        // afterApply runs only after the loop, so when no view is attached the one-shot commands
        // above stay queued for the next view.
        mViewCommands.afterApply(command);
    }
}
