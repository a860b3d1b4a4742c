/*
 * Sits between the correction presenter and its views, recording and forwarding
 * returnCorrectedAddress. Each call becomes a CompleteCommand that is kept in the command queue
 * and then delivered to each attached view. Later, apply replays the command to a view that
 * attaches after the call.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.correction;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class AddressCorrectionViewState extends MvpViewState<AddressCorrectionView> implements AddressCorrectionView {
    public class CompleteCommand extends ViewCommand<AddressCorrectionView> {
        public final String address;

        CompleteCommand(String address) {
            super("complete", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressCorrectionView mvpView) {
            mvpView.returnCorrectedAddress(address);
        }
    }


    @Override
    public void returnCorrectedAddress(String address) {
        CompleteCommand command = new CompleteCommand(address);
        // The command is queued before the empty check, so with no views attached it is still kept
        // under AddToEndStrategy and can be applied once a view attaches.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (AddressCorrectionView view : mViews) {
            view.returnCorrectedAddress(address);
        }
        mViewCommands.afterApply(command);
    }
}
