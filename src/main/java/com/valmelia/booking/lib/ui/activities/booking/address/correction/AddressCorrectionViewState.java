package com.valmelia.booking.lib.ui.activities.booking.address.correction;

import e.a.a.l.a;
import e.a.a.l.b;

public class AddressCorrectionViewState extends a<AddressCorrectionView> implements AddressCorrectionView {
    public class CompleteCommand extends b<AddressCorrectionView> {
        public final String address;

        CompleteCommand(String address) {
            super("complete", e.a.a.l.d.b.class);
            this.address = address;
        }

        @Override
        public void apply(AddressCorrectionView mvpView) {
            mvpView.returnCorrectedAddress(address);
        }
    }


    @Override
    public void returnCorrectedAddress(String address) {
        // The command goes to mViewCommands before the attached-view check, so that call happens
        // even when no view is attached.
        CompleteCommand command = new CompleteCommand(address);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (AddressCorrectionView view : mViews) {
            view.returnCorrectedAddress(address);
        }
        // Reached only after every attached view has received the address.
        mViewCommands.a(command);
    }
}
