/*
 * Queues the two LoadingView calls as Moxy commands under AddToEndStrategy and forwards them to
 * every attached view. A view that attaches after the booking or the photo arrived still receives
 * onRatingViewReady and onPhotoLoaded, in the order they were sent. With no view attached, each
 * command is only recorded and afterApply is skipped.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;


import java.util.Iterator;
import java.util.Set;

public class LoadingViewState extends com.arellomobile.mvp.viewstate.MvpViewState<LoadingView> implements LoadingView {

    @Override
    public void onRatingViewReady() {
        OnRatingViewReadyCommand command = new OnRatingViewReadyCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            LoadingView view = (LoadingView) iterator.next();
            view.onRatingViewReady();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onPhotoLoaded(byte[] photo) {
        // The photo array is stored by reference, so a later view receives the very array passed
        // in here.
        OnPhotoLoadedCommand command = new OnPhotoLoadedCommand(photo);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            LoadingView view = (LoadingView) iterator.next();
            view.onPhotoLoaded(photo);
        }
        this.mViewCommands.afterApply(command);
    }

    public class OnRatingViewReadyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<LoadingView> {

        OnRatingViewReadyCommand() {
            super("onRatingViewReady", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(LoadingView mvpView) {
            mvpView.onRatingViewReady();
        }
    }

    public class OnPhotoLoadedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<LoadingView> {
        /**
         * Public final field holding the bytes for every replay.
         */
        public final byte[] photo;

        OnPhotoLoadedCommand(byte[] photo) {
            super("onPhotoLoaded", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.photo = photo;
        }

        @Override
        public void apply(LoadingView mvpView) {
            mvpView.onPhotoLoaded(this.photo);
        }
    }
}
