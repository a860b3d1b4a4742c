/*
 * View-state strategy that keeps only the newest command. Both before and after the command is
 * applied, the stored list is cleared and the command put back, so a reattached view replays just
 * that one.
 */
package com.valmelia.booking.ids.mvp;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.List;

public class SingleSelectionStrategy implements StateStrategy {

    @Override
    public <View extends MvpView> void afterApply(List<com.arellomobile.mvp.viewstate.ViewCommand<View>> selections, com.arellomobile.mvp.viewstate.ViewCommand<View> item) {
        selections.clear();
        selections.add(item);
    }

    @Override
    public <View extends MvpView> void beforeApply(List<com.arellomobile.mvp.viewstate.ViewCommand<View>> selections, com.arellomobile.mvp.viewstate.ViewCommand<View> item) {
        selections.clear();
        selections.add(item);
    }
}
