/*
 * View state for AddressView: the presenter calls it through getViewState, and each method turns
 * the call into a ViewCommand holding its arguments, hands it to the inherited mViewCommands and
 * forwards the call to the views in the inherited mViews. The nested command classes repeat one
 * interface call through apply, so mViewCommands can later apply stored commands to a view. All
 * ten methods follow this pattern and differ only in the command class built and the method
 * forwarded.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.util.List;

/**
 * Every call is wrapped in a command object; mViewCommands.beforeApply is always called with it, and
 * mViewCommands.afterApply only after at least one attached view has received the call.
 */
public class AddressViewImpl extends com.arellomobile.mvp.viewstate.MvpViewState<AddressView> implements AddressView{

    @Override
    public void showAirports(List<SpecialAddress> airports) {
        // The command stores the list reference itself, so a later apply passes that same list as
        // it is then.
        ShowAirportsCommand showAirportsCommand = new ShowAirportsCommand(airports);
        mViewCommands.beforeApply(showAirportsCommand);

        // With no attached view, only mViewCommands.beforeApply sees the command and no view is called now.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showAirports(airports);
            }

            mViewCommands.afterApply(showAirportsCommand);
        }
    }

    @Override
    public void selectAddress(SpecialAddress address) {
        // The command keeps the address in its field so later apply calls pass the same object.
        SelectAddressCommand selectAddressCommand = new SelectAddressCommand(address);
        mViewCommands.beforeApply(selectAddressCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.selectAddress(address);
            }

            mViewCommands.afterApply(selectAddressCommand);
        }
    }

    @Override
    public void showRecents(List<SpecialAddress> recents) {
        // The presenter's showAddresses calls this first of its four view calls, so mViewCommands
        // receives this command before those for favorites, airports and stations.
        ShowRecentsCommand showRecentsCommand = new ShowRecentsCommand(recents);
        mViewCommands.beforeApply(showRecentsCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showRecents(recents);
            }

            mViewCommands.afterApply(showRecentsCommand);
        }
    }

    @Override
    public void setGoogleSearchEnabled(boolean googleSearchEnabled) {
        // Uses BuildViewsCommand, whose tag is buildViews rather than the method name; the boolean
        // is stored in the command so apply can pass it again.
        BuildViewsCommand buildViewsCommand = new BuildViewsCommand(googleSearchEnabled);
        mViewCommands.beforeApply(buildViewsCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.setGoogleSearchEnabled(googleSearchEnabled);
            }

            mViewCommands.afterApply(buildViewsCommand);
        }
    }

    @Override
    public void hideProgress() {
        // hideProgress and showProgress take no arguments, so their commands carry no fields and
        // apply only repeats the call.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.hideProgress();
            }

            mViewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void showFavorites(List<SpecialAddress> favorites, List<SpecialAddress> accountFavorites) {
        // Both lists go into one command, so an apply always gives the view personal and account
        // favorites together, as they were passed.
        ShowFavoritesCommand showFavoritesCommand = new ShowFavoritesCommand(favorites, accountFavorites);
        mViewCommands.beforeApply(showFavoritesCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showFavorites(favorites, accountFavorites);
            }

            mViewCommands.afterApply(showFavoritesCommand);
        }
    }

    @Override
    public void showStations(List<SpecialAddress> stations) {
        // Receives null when the presenter's address map has no STATIONS entry; the null is stored
        // and forwarded unchanged.
        ShowStationsCommand showStationsCommand = new ShowStationsCommand(stations);
        mViewCommands.beforeApply(showStationsCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showStations(stations);
            }

            mViewCommands.afterApply(showStationsCommand);
        }
    }

    @Override
    public void showError(BookingException ex) {
        // The presenter has already wrapped the failure in a BookingException; this same instance
        // is forwarded and kept in the command.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(ex);
        mViewCommands.beforeApply(showErrorCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showError(ex);
            }

            mViewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showProgress();
            }

            mViewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void showNearby(List<Place> nearby) {
        // Reached from the presenter's nearby search reply, whose raw list arrives here typed as
        // List<Place>.
        ShowNearbyCommand showNearbyCommand = new ShowNearbyCommand(nearby);
        mViewCommands.beforeApply(showNearbyCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (AddressView mView : this.mViews) {
                mView.showNearby(nearby);
            }

            mViewCommands.afterApply(showNearbyCommand);
        }
    }



    /**
     * Like every command here it is an inner, non-static class, so each instance also holds a
     * reference to this view state.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // The tag matches the method name; every command here passes the same class
            // com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showError(error);
        }
    }
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.hideProgress();
        }
    }
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showProgress();
        }
    }
    /**
     * Holds the address from the presenter's selectAddress, which the presenter sends only after
     * showFavorites.
     */
    public class SelectAddressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final SpecialAddress address;

        SelectAddressCommand(SpecialAddress address) {
            super("selectAddress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.selectAddress(address);
        }
    }
    public class BuildViewsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final boolean googleSearchEnabled;

        BuildViewsCommand(boolean googleSearchEnabled) {
            super("buildViews", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.googleSearchEnabled = googleSearchEnabled;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.setGoogleSearchEnabled(googleSearchEnabled);
        }
    }
    /**
     * Every instance shares the tag showNearby, and each carries the list from one search reply.
     */
    public class ShowNearbyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final List<Place> nearby;

        ShowNearbyCommand(List<Place> nearby) {
            super("showNearby", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.nearby = nearby;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showNearby(nearby);
        }
    }
    public class ShowStationsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final List<SpecialAddress> stations;

        ShowStationsCommand(List<SpecialAddress> stations) {
            super("showStations", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.stations = stations;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showStations(stations);
        }
    }
    public class ShowAirportsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final List<SpecialAddress> airports;

        ShowAirportsCommand(List<SpecialAddress> airports) {
            super("showAirports", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.airports = airports;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showAirports(airports);
        }
    }
    /**
     * apply passes both stored lists in constructor order, personal favorites first and account
     * favorites second.
     */
    public class ShowFavoritesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final List<SpecialAddress> favorites;
        public final List<SpecialAddress> accountFavorites;

        ShowFavoritesCommand(List<SpecialAddress> favorites, List<SpecialAddress> accountFavorites) {
            super("showFavorites", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.favorites = favorites;
            this.accountFavorites = accountFavorites;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showFavorites(favorites, accountFavorites);
        }
    }
    /**
     * The stored list is whatever the presenter got from getRecentAddresses, null included.
     */
    public class ShowRecentsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddressView>{

        public final List<SpecialAddress> recents;

        ShowRecentsCommand(List<SpecialAddress> recents) {
            super("showRecents", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.recents = recents;
        }

        @Override
        public void apply(AddressView mViewPoint) {
            mViewPoint.showRecents(recents);
        }
    }



}
