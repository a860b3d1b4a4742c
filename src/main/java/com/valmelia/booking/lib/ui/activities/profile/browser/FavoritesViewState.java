/*
 * Stands between FavoritesPresenter and the attached FavoritesView instances. Each method wraps
 * its arguments in a command, records it with mViewCommands.beforeApply, forwards the call to
 * every attached view, and only then calls afterApply. When no view is attached, the command is
 * still recorded but nothing is forwarded and afterApply is skipped. This lets the MVP library
 * replay recorded commands to views that attach later. All four commands use AddToEndStrategy,
 * which appends each call to the recorded queue, so replay repeats them in call order.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FavoritesViewState extends com.arellomobile.mvp.viewstate.MvpViewState<FavoritesView> implements FavoritesView {

    @Override
    public void showFavorites(List<SpecialAddress> favoritesFavorites, List<SpecialAddress> accountFavorites) {
        ShowFavoritesCommand command = new ShowFavoritesCommand(favoritesFavorites, accountFavorites);
        // Recording before forwarding keeps the command even when no view is present to receive it
        // now.
        this.mViewCommands.beforeApply(command);
        Set views;
        // A null or empty view set skips delivery and afterApply alike.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            views = this.mViews;
            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                FavoritesView view = (FavoritesView) iterator.next();
                view.showFavorites(favoritesFavorites, accountFavorites);
            }

            // Reached only after every attached view has handled the call.
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        Set views;
        if (this.mViews != null && !this.mViews.isEmpty()) {
            views = this.mViews;
            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                FavoritesView view = (FavoritesView) iterator.next();
                view.showError(error);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showFavoriteProgress() {
        ShowFavoriteProgressCommand command = new ShowFavoriteProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set views;
        if (this.mViews != null && !this.mViews.isEmpty()) {
            views = this.mViews;
            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                FavoritesView view = (FavoritesView) iterator.next();
                view.showFavoriteProgress();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideFavoriteProgress() {
        HideFavoriteProgressCommand command = new HideFavoriteProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set views;
        if (this.mViews != null && !this.mViews.isEmpty()) {
            views = this.mViews;
            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                FavoritesView view = (FavoritesView) iterator.next();
                view.hideFavoriteProgress();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Each command stores its arguments in final fields so that a replay passes the same values
     * the presenter originally sent; the string given to super names the command.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoritesView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FavoritesView mvpView) {
            mvpView.showError(this.error);
        }
    }

    public class HideFavoriteProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoritesView> {
        HideFavoriteProgressCommand() {
            super("hideFavoriteProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoritesView mvpView) {
            mvpView.hideFavoriteProgress();
        }
    }

    public class ShowFavoriteProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoritesView> {
        ShowFavoriteProgressCommand() {
            super("showFavoriteProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoritesView mvpView) {
            mvpView.showFavoriteProgress();
        }
    }

    /**
     * The field names differ from the interface's parameter names but keep the same order:
     * personal list first, account list second.
     */
    public class ShowFavoritesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoritesView> {
        public final List<SpecialAddress> personalFavorites;
        public final List<SpecialAddress> accountFavorites;

        ShowFavoritesCommand(List<SpecialAddress> personalFavorites, List<SpecialAddress> accountFavorites) {
            super("showFavorites", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.personalFavorites = personalFavorites;
            this.accountFavorites = accountFavorites;
        }

        @Override
        public void apply(FavoritesView mvpView) {
            mvpView.showFavorites(this.personalFavorites, this.accountFavorites);
        }
    }
}
