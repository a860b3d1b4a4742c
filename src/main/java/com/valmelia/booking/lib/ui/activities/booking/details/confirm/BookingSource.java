/*
 * Runs a booking through validation, address-ID correction and pricing, then hands the priced
 * booking to the confirm-booking view and to subscribers. loadBooking builds one RxJava chain.
 * After a one-second delay on the main thread, the booking must pass validateBookingData and
 * validatePaymentMethod. Progress is then shown and the price is fetched on the io scheduler, and
 * back on the main thread onBookingReady pushes the booking into bookingSubject. Errors go to
 * retryWhen, where OnErrorFunc calls onError to hide progress and show the error before the retry
 * decision.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ReferenceValidationException;
import com.valmelia.booking.lib.exception.StopsValidationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.CreditCardBusinessLogic;
import com.valmelia.booking.lib.services.PriceService;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.merge.AddressCorrector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import com.arellomobile.mvp.MvpPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class BookingSource extends MvpPresenter<ConfirmBookingView> {

    /**
     * Starts armed. The first booking through correctAddressIds clears it, so later bookings skip
     * correction until setNeedsAddressCorrection(true) arms it again.
     */
    private boolean needsAddressCorrection = true;

    private BookingDatabaseHelper database;

    /**
     * A BehaviorSubject replays its latest booking to each new subscriber of getBookingObservable,
     * so a late subscriber still receives the last ready booking.
     */
    private rx.subjects.BehaviorSubject<Booking> bookingSubject = rx.subjects.BehaviorSubject.create();

    private PriceService priceService;

    private Subscription subscription;

    private void validatePaymentType(PaymentType paymentType) throws ValidationException {

        // Only PaymentType.WEB fails here, with code 1059, which validatePaymentMethod turns into
        // showMethodOfPaymentNeedChange. Every other type passes.
        if (paymentType.equals(PaymentType.WEB)) {
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            builder.setCode(1059);
            throw builder.build();

        }
    }

    private Booking correctAddressIds(Booking booking) {
        // The flag is cleared before correcting, so the correction is not tried again until
        // re-armed, even if correctClientAddressIDs throws.
        if (needsAddressCorrection) {
            needsAddressCorrection = false;
            new AddressCorrector(new SpecialAddressProvider(database)).correctClientAddressIDs(booking.getStops());
        }
        return booking;
    }

    /**
     * A network CommunicationException stops after showError. Any other error disables booking and
     * is wrapped in a new BookingException for showNonModalError and the service check. error is
     * reassigned to the ValidationException only after that, so the view receives the wrapper, not
     * the original.
     */
    private Throwable handleError(Throwable throwable) {
        if (throwable instanceof CommunicationException && ((CommunicationException) throwable).isNetworkError()) {
            getViewState().showError(((CommunicationException) throwable));
            return throwable;
        }
        BookingException error;
        getViewState().showBookingAvailable(false);

        error = new BookingException(throwable);


        getViewState().showNonModalError(error);


        if ("SERVICE_IS_NOT_AVAILABLE_FOR_CONTACT".equals(error.getOriginalType())) {
            getViewState().showServiceError();
        }

        // Example: a StopsValidationException with code 1058 leads to both showStopsError with its
        // duplicates and showMethodOfPaymentError.
        if (throwable instanceof ValidationException) {
            error = (ValidationException) throwable;

            if (error instanceof StopsValidationException) {
                StopsValidationException stopsValidationException = (StopsValidationException) error;
                getViewState().showStopsError(stopsValidationException.getDuplicates());

            }
            if (error.getCode() == 1058) {
                getViewState().showMethodOfPaymentError();
            }
        }
        return throwable;
    }

    /**
     * Used as a filter in loadBooking: false drops the booking without an error, so nothing is
     * retried. Success calls finishScreen. Failure shows the error, picks the need-change or the
     * generic payment message by code, and disables booking.
     */
    private boolean validatePaymentMethod(Booking booking) {
        boolean isValid = true;
        PaymentType paymentType = booking.getMethodOfPayment();
        try {
            validatePaymentType(paymentType);
            // the card date is only checked when the payment is not prepaid
            if (!CreditCardBusinessLogic.isAccountPrepayment(paymentType) && !CreditCardBusinessLogic.isCreditPrepayment(paymentType)) {
                BookingBusinessLogic.validateCreditCardDate(booking.getBookingDate().getDate(), booking.getCreditCard());
            }
            getViewState().finishScreen();
        } catch (ValidationException e) {
            getViewState().showNonModalError(e);
            isValid = false;
            if (e.getCode() == 1059) {
                getViewState().showMethodOfPaymentNeedChange();
            } else {
                getViewState().showMethodOfPaymentError();
            }
            getViewState().showBookingAvailable(isValid);
        }

        return isValid;
    }

    /**
     * Checks extras, then references, then stops. The first failure ends the try, so only one kind
     * of problem is reported per booking, and returning false removes the booking from the chain
     * silently.
     */
    private boolean validateBookingData(Booking booking) {
        boolean isValid = true;
        try {
            BookingBusinessLogic.validateBookingExtras(booking.getBookingExtras());
            BookingBusinessLogic.validateReferences(booking.getReferences());
            BookingBusinessLogic.validateBookingStops(booking.getStops());
            // Booking is valid
            getViewState().finishScreen();
        } catch (ValidationException e) {
            getViewState().showNonModalError(e);

            if (e instanceof StopsValidationException) {
                StopsValidationException stopsValidationException = (StopsValidationException) e;
                getViewState().showStopsError(stopsValidationException.getDuplicates());
            }
            if (e instanceof ReferenceValidationException) {
                ReferenceValidationException referenceValidationException = (ReferenceValidationException) e;
                getViewState().showSelectedReferences(referenceValidationException.getReferences());
            }
            isValid = false;
            getViewState().showBookingAvailable(isValid);
        }
        return isValid;
    }

    /**
     * Called by OnErrorFunc for each error that reaches retryWhen. Hiding progress first keeps a
     * failed price request from leaving progress on screen.
     */
    public Throwable onError(Throwable throwable) {
        hideProgressAndHandleError(throwable);
        return throwable;
    }

    private Throwable hideProgressAndHandleError(Throwable throwable) {
        getViewState().hideProgress();
        handleError(throwable);
        return throwable;
    }

    private void showProgress(Booking ignoredBooking) {
        getViewState().showProgress();
    }

    private void hideProgress(Booking ignoredBooking) {
        getViewState().hideProgress();
    }

    /**
     * Runs on the main thread because OnErrorFunc updates the view. In retryWhen, an item from the
     * returned observable resubscribes to the whole upstream, which repeats the delay, both
     * filters and the price request.
     */
    private Observable applyErrorRecovery(Observable observable) {
        // Each error first goes through OnErrorFunc, which hides progress and shows the error. A
        // network error then yields Observable.just(null) passed through ViewTransformers.filterTrue; any
        // other error yields Observable.just(null) alone.
        return observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new OnErrorFunc(this)).flatMap(throwable -> {
            if (throwable instanceof CommunicationException && ((CommunicationException) throwable).isNetworkError()) {
                return Observable.just(null).compose(ViewTransformers.filterTrue());
            }
            return Observable.just(null);
        });
    }

    /**
     * finishScreen runs before the booking is published, and booking is re-enabled only after
     * subscribers have handled the item synchronously.
     */
    private void onBookingReady(Booking booking) {
        getViewState().finishScreen();
        bookingSubject.onNext(booking);
        getViewState().showBookingAvailable(true);
    }

    public void setNeedsAddressCorrection(boolean needsAddressCorrection) {
        this.needsAddressCorrection = needsAddressCorrection;
    }

    /**
     * Needs setDependencies first, because priceService.getPrice() is called while the chain is
     * built. The delay's scheduler puts the filters and the correction on the main thread, and
     * only the price step receives items on io.
     */
    public void loadBooking(Observable<Booking> bookingObservable) {
        subscription = bookingObservable
                .delay(1, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(booking -> validateBookingData((Booking) booking))
                .filter(booking -> validatePaymentMethod((Booking) booking))
                .map(new CorrectAddressIdsFunc(this))
                .doOnNext(booking -> showProgress((Booking) booking))
                .observeOn(rx.schedulers.Schedulers.io())
                .compose(priceService.getPrice())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(booking -> hideProgress((Booking) booking))
                .retryWhen(observable -> applyErrorRecovery((Observable) observable), rx.schedulers.Schedulers.trampoline()) //retry
                .filter(booking -> booking != null)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> Observable.just(null)) //on error
                .subscribe(booking -> onBookingReady((Booking) booking), RxErrorActions.errorLogger());
    }

    public Observable<Booking> getBookingObservable() {
        return bookingSubject;
    }

    /**
     * database is read lazily by correctAddressIds, but priceService is needed as soon as
     * loadBooking runs.
     */
    public void setDependencies(BookingDatabaseHelper database, PriceService priceService) {
        this.priceService = priceService;
        this.database = database;
    }

    /**
     * Stops the chain, including a pending delay or price request. It does nothing if loadBooking
     * was never called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Static bridge that lets CorrectAddressIdsFunc reach the private correctAddressIds. It
     * returns the same booking it received.
     */
    public static Booking correctAddressIdsFor(BookingSource source, Booking booking) {
        source.correctAddressIds(booking);
        return booking;
    }

}
