package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import java.util.Set;

/**
 * Same pattern as AddCreditCardViewDispatch: the command goes to b, then to every view, then to a,
 * and a is skipped when there are no views.
 */
public class AddCreditCardViewState extends e.a.a.l.a<AddCreditCardResultView> implements
        AddCreditCardResultView {
    @Override
    public void showSaving() {
        AddCreditCardViewState.ShowDeclinedCommand command = new AddCreditCardViewState.ShowDeclinedCommand();
        mViewCommands.b(command);

        // With no views attached, the command still reaches b, but a is not called.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.showSaving();
        }
        mViewCommands.a(command);
    }

    @Override
    public void onSuccess() {
        AddCreditCardViewState.OnSuccessCommand command = new AddCreditCardViewState.OnSuccessCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.onSuccess();
        }
        mViewCommands.a(command);
    }

    @Override
    public void hideSaving() {
        AddCreditCardViewState.ShowSecureErrorCommand command = new AddCreditCardViewState.ShowSecureErrorCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AddCreditCardResultView view : mViews) {
            view.hideSaving();
        }
        mViewCommands.a(command);
    }

    public class OnSuccessCommand extends e.a.a.l.b<AddCreditCardResultView> {
        OnSuccessCommand() {
            super("onSuccess", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.onSuccess();
        }
    }

    /**
     * apply calls hideSaving, which the presenter's showSecureError and onCardSaveFailed both use.
     */
    public class ShowSecureErrorCommand extends
            e.a.a.l.b<AddCreditCardResultView> {
        ShowSecureErrorCommand() {
            super("showSecureError", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.hideSaving();
        }
    }

    /**
     * apply calls showSaving, which the presenter's showDeclined uses.
     */
    public class ShowDeclinedCommand extends e.a.a.l.b<AddCreditCardResultView> {
        ShowDeclinedCommand() {
            super("showDeclined", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(AddCreditCardResultView mvpView) {
            mvpView.showSaving();
        }
    }
}
