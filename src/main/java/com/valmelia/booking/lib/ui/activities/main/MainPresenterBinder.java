/*
 * Connects BaseDrawerActivity to its three presenters for the Moxy MVP library. getPresenterFields
 * returns field descriptors. For each descriptor, providePresenter creates a fresh presenter and
 * bind casts it and writes it into the matching activity field. This is how bookingListPresenter,
 * drawerPresenter and userDetailsPresenter get their values.
 */
package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterBinder extends PresenterBinder<BaseDrawerActivity> {

    public class BookingListPresenterField extends com.arellomobile.mvp.presenter.PresenterField<BaseDrawerActivity> {

        public BookingListPresenterField() {
            // The first argument names the activity field this descriptor fills;
            // PresenterType.LOCAL keeps the presenter tied to this activity instead of sharing it
            // globally.
            super("bookingListPresenter", PresenterType.LOCAL, null, BookingListPresenter.class);
        }

        @Override
        public void bind(BaseDrawerActivity target, MvpPresenter presenter) {
            // The cast relies on the presenter coming from providePresenter; any other type would
            // throw ClassCastException here.
            target.bookingListPresenter = (BookingListPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseDrawerActivity delegateTarget) {
            // Each call returns a new presenter built with its no-argument constructor, regardless
            // of the activity passed in.
            return new BookingListPresenter();
        }
    }

    public class DrawerPresenterField extends com.arellomobile.mvp.presenter.PresenterField<BaseDrawerActivity> {

        public DrawerPresenterField() {
            super("drawerPresenter", PresenterType.LOCAL, null, DrawerPresenter.class);
        }

        @Override
        public void bind(BaseDrawerActivity target, MvpPresenter presenter) {
            target.drawerPresenter = (DrawerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseDrawerActivity delegateTarget) {
            return new DrawerPresenter();
        }
    }

    public class UserDetailsPresenterField extends com.arellomobile.mvp.presenter.PresenterField<BaseDrawerActivity> {

        public UserDetailsPresenterField() {
            super("userDetailsPresenter", PresenterType.LOCAL, null, UserDetailsPresenter.class);
        }

        @Override
        public void bind(BaseDrawerActivity target, MvpPresenter presenter) {
            target.userDetailsPresenter = (UserDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseDrawerActivity delegateTarget) {
            return new UserDetailsPresenter();
        }
    }

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<BaseDrawerActivity>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<BaseDrawerActivity>> presenters = new ArrayList<>();

        // A new list is built on every call, in the order booking list, user details, drawer.
        presenters.add(new BookingListPresenterField());
        presenters.add(new UserDetailsPresenterField());
        presenters.add(new DrawerPresenterField());

        return presenters;
    }
}
