/*
 * Queues each onDetailsEntered call as a command and forwards it to attached views, so a call made
 * while no view is attached reaches the next view to attach.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;


public class RegistrationDetailsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<RegistrationDetailsView> implements RegistrationDetailsView {

    public class OnDetailsEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationDetailsView> {
        public final String cardNumber;
        public final String exp1;
        public final String exp2;
        public final String cvc;
        public final String postCode;

        OnDetailsEnteredCommand(String cardNumber, String exp1, String exp2, String cvc, String postCode) {
            // OneExecutionStateStrategy queues the command in beforeApply and drops it in
            // afterApply, so it is delivered once: right away if views are attached, otherwise on
            // the next attach.
            super("onDetailsEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.cardNumber = cardNumber;
            this.exp1 = exp1;
            this.exp2 = exp2;
            this.cvc = cvc;
            this.postCode = postCode;
        }

        @Override
        public void apply(RegistrationDetailsView mvpView) {
            mvpView.onDetailsEntered(cardNumber, exp1, exp2, cvc, postCode);
        }
    }

    @Override
    public void onDetailsEntered(String cardNumber, String exp1, String exp2, String cvc, String postCode) {
        OnDetailsEnteredCommand command = new OnDetailsEnteredCommand(cardNumber, exp1, exp2, cvc, postCode);
        mViewCommands.beforeApply(command);

        // Returning here skips afterApply, which is what keeps the command queued for the next
        // view.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationDetailsView view : mViews) {
            view.onDetailsEntered(cardNumber, exp1, exp2, cvc, postCode);
        }

        mViewCommands.afterApply(command);
    }
}
