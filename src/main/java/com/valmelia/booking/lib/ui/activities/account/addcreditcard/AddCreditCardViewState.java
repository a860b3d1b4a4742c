/*
 * Stands in for AddCreditCardResultView for the result presenter: it forwards showSaving,
 * onSuccess and hideSaving to the attached views and passes each one as a command to
 * mViewCommands. Two tags follow the presenter's method names rather than the view's: presenter
 * showDeclined reaches showSaving, recorded as "showDeclined", and presenter showSecureError
 * reaches hideSaving, recorded as "showSecureError". Each method gives its command to beforeApply
 * before checking for views, so calls made with no view attached still reach mViewCommands but
 * skip afterApply.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import java.util.Set;

public class AddCreditCardViewState extends com.arellomobile.mvp.viewstate.MvpViewState<AddCreditCardResultView> implements
        AddCreditCardResultView {
    @Override
    public void showSaving() {
        // Tagged "showDeclined", after the presenter method that calls showSaving; replay calls
        // showSaving.
        AddCreditCardViewState.ShowDeclinedCommand command = new AddCreditCardViewState.ShowDeclinedCommand();
        mViewCommands.beforeApply(command);

        // With no view attached the call stops after beforeApply, and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.showSaving();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onSuccess() {
        // The presenter's onCardSaved reaches this after a successful save; the tag and the
        // replayed method match.
        AddCreditCardViewState.OnSuccessCommand command = new AddCreditCardViewState.OnSuccessCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.onSuccess();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideSaving() {
        // Tagged "showSecureError", but the presenter's onCardSaveFailed also calls hideSaving, so
        // both paths are recorded under this one tag.
        AddCreditCardViewState.ShowSecureErrorCommand command = new AddCreditCardViewState.ShowSecureErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.hideSaving();
        }
        mViewCommands.afterApply(command);
    }

    public class OnSuccessCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardResultView> {
        OnSuccessCommand() {
            super("onSuccess", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.onSuccess();
        }
    }

    public class ShowSecureErrorCommand extends
            com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardResultView> {
        ShowSecureErrorCommand() {
            super("showSecureError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.hideSaving();
        }
    }

    public class ShowDeclinedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardResultView> {
        ShowDeclinedCommand() {
            super("showDeclined", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.showSaving();
        }
    }
}
