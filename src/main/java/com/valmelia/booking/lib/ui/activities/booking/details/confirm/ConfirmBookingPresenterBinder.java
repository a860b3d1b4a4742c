/*
 * Tells the Moxy MVP framework which presenters ConfirmBookingFragment needs and how to supply
 * them. getPresenterFields returns four field descriptors, each giving a tag, the LOCAL presenter
 * type and a presenter class. The framework calls providePresenter on a descriptor to obtain a new
 * instance and bind to assign that instance into the matching fragment field.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class ConfirmBookingPresenterBinder extends PresenterBinder<ConfirmBookingFragment> {

    /**
     * Creates a BookingDetailsPresenter and stores it in detailsRouter; the fragment fields are
     * written directly, so they must stay reachable from this package.
     */
    public class DetailsPresenterField extends PresenterField<ConfirmBookingFragment> {

        public DetailsPresenterField() {
            super("bookingDetailsPresenter", PresenterType.LOCAL, null, BookingDetailsPresenter.class);
        }

        @Override
        public void bind(ConfirmBookingFragment target, MvpPresenter presenter) {
            target.detailsRouter = (BookingDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ConfirmBookingFragment delegateView) {
            return new BookingDetailsPresenter();
        }
    }

    public class ConfirmBookingPresenterField extends PresenterField<ConfirmBookingFragment> {

        public ConfirmBookingPresenterField() {
            super("confirmBookingPresenter", PresenterType.LOCAL, null, ConfirmBookingPresenter.class);
        }

        @Override
        public void bind(ConfirmBookingFragment target, MvpPresenter presenter) {
            target.presenter = (ConfirmBookingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ConfirmBookingFragment delegateView) {
            return new ConfirmBookingPresenter();
        }
    }

    /**
     * The getPricePresenter tag yields a BookingSource, which is stored in cardPresenter.
     */
    public class PricePresenterField extends PresenterField<ConfirmBookingFragment> {

        public PricePresenterField() {
            super("getPricePresenter", PresenterType.LOCAL, null, BookingSource.class);
        }

        @Override
        public void bind(ConfirmBookingFragment target, MvpPresenter presenter) {
            target.cardPresenter = (BookingSource) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ConfirmBookingFragment delegateView) {
            return new BookingSource();
        }
    }

    /**
     * Supplies an AddCreditCardResultPresenter under the securityAddCreditCardPresenter tag and
     * stores it in loginPolicy.
     */
    public class SecurityCardPresenterField extends PresenterField<ConfirmBookingFragment> {
        public SecurityCardPresenterField() {
            super("securityAddCreditCardPresenter", PresenterType.LOCAL, null, AddCreditCardResultPresenter.class);
        }

        @Override
        public void bind(ConfirmBookingFragment target, MvpPresenter presenter) {
            target.loginPolicy = (AddCreditCardResultPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ConfirmBookingFragment delegateView) {
            return new AddCreditCardResultPresenter();
        }
    }

    @Override
    public List<PresenterField<ConfirmBookingFragment>> getPresenterFields() {
        List<PresenterField<ConfirmBookingFragment>> result = new ArrayList<>();
        result.add(new DetailsPresenterField());
        result.add(new PricePresenterField());
        result.add(new ConfirmBookingPresenterField());
        result.add(new SecurityCardPresenterField());
        return result;
    }
}
