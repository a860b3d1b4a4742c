/*
 * Loads bookings from the local database and removes cancelled ones unless the properties say to
 * show them. It splits the rest into valid and history lists and sends them to the view state.
 * loadBookings only reads the database. refreshBookings counts the stored history bookings and
 * uses that count as the offset of a server page. It keeps the valid bookings from that page,
 * saves them, and then rereads the database. Work runs on the io scheduler and results come back
 * on the Android main thread. injectDependencies must be called before any load, and
 * onResume/onPause start and stop periodic sync.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import com.arellomobile.mvp.MvpPresenter;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.apache.commons.collections4.CollectionUtils;

public class BookingListPresenter extends MvpPresenter<BookingListView> {

    private BookingDatabaseHelper bookingDatabase;
    private SyncProcessor syncProcessor;
    private WsClient wsClient;
    private BookingPropertiesProvider propertiesProvider;
    private AppConfig appSettings;
    /**
     * Hold the last lists sent to the view; each display overwrites them.
     */
    private List<Booking> validBookings;
    private List<Booking> historyBookings;

    /**
     * Runs the save lazily on subscription; it emits an observable, which the next flatMap in
     * refreshBookings receives and then discards.
     */
    private rx.Observable<rx.Observable<List<Booking>>> saveBookingsAsync(List<Booking> list) {
        return rx.Observable.fromCallable(() -> saveBookingsToDatabase(list));
    }

    private void displayBookings(List<Booking> bookings) {
        // The flight-number setting is passed on as the view's third argument.
        List<Booking> filteredBookings = com.valmelia.booking.lib.utils.list.ListHelper.filterBookings(bookings);
        validBookings = com.valmelia.booking.lib.utils.list.ListHelper.selectValid(filteredBookings);
        historyBookings = com.valmelia.booking.lib.utils.list.ListHelper.selectHistory(filteredBookings);
        getViewState().showBookings(validBookings, historyBookings, appSettings.isFlightNumberEnabled());
    }

    private List loadAllBookings() throws Exception {
        return bookingDatabase.getBookingDao().queryAllForCurrentAccount();
    }

    /**
     * Filters in place: the caller's list itself loses its CANCELLED bookings, and the same
     * instance is returned.
     */
    private List removeCancelledBookings(List list) {
        if (!propertiesProvider.isShowCancelledBookings()) {
            CollectionUtils.filter((List<Booking>) list, booking -> booking.getStatus() != BookingStatus.CANCELLED);
        }
        return list;
    }

    private void showLoadError(Throwable th) {
        getViewState().showError(th);
    }

    /**
     * The upper bound is the offset plus the configured page size. For example, an offset of 20
     * with a count of 10 requests 20 to 30.
     */
    private List<Booking> fetchBookingsPage(Integer offset) throws Exception {
        return wsClient.getBookings(offset, offset + propertiesProvider.getCountForBookingRequest());
    }

    /**
     * Saves bookings one at a time; an exception from any save ends the loop and the refresh chain
     * goes to onLoadFailed.
     */
    private rx.Observable<List<Booking>> saveBookingsToDatabase(List<Booking> list) throws Exception {
        for (Booking booking : (List<Booking>) list) {
            bookingDatabase.saveBooking(booking);
        }
        return rx.Observable.just(list);
    }

    /**
     * The argument is ignored; this restarts the filtered database read so the view gets the
     * stored set including the newly saved bookings.
     */
    private rx.Observable<List<Booking>> reloadBookings(rx.Observable obj) {
        return loadBookingsObservable();
    }

    /**
     * Used only by refreshBookings, so the footer shown by showProgress is hidden before the lists
     * are replaced.
     */
    private void onBookingsLoaded(List list) {
        getViewState().hideProgress();
        displayBookings(list);
    }

    private void onLoadFailed(Throwable th) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(th));
    }

    private rx.Observable<List<Booking>> fetchBookingsPageAsync(Integer offset) {
        return rx.Observable.fromCallable(() -> fetchBookingsPage(offset));
    }

    public void loadBookings() {
        // first() takes the single database emission. Errors go to showLoadError, and no progress
        // footer is shown for this local read.
        loadBookingsObservable().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).first().subscribe(list -> displayBookings(list), throwable -> showLoadError(throwable));
    }

    public void onBookingSelected(Booking booking) {
        getViewState().openBookingDetails(booking.getRemoteId());
    }

    public void refreshBookings() {
        // The count is taken after BookingsFilter runs, so hidden cancelled bookings do not add to
        // the offset.
        getViewState().showProgress();
        // The number of stored history bookings is the offset of the next page to fetch
        loadBookingsObservable().map(list -> CollectionsKt.filter(list, Booking::isHistory).size()).flatMap(integer -> fetchBookingsPageAsync(integer)).map(list -> CollectionsKt.filter(list, Booking::isValidBooking)).flatMap(list -> saveBookingsAsync(list)).flatMap(list -> reloadBookings(list)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> onBookingsLoaded(list), throwable -> onLoadFailed(throwable));
    }

    public rx.Observable<List<Booking>> loadBookingsObservable() {
        // Every read passes through BookingsFilter, so cancelled-booking removal applies to both
        // loadBookings and refreshBookings.
        return rx.Observable.fromCallable(() -> loadAllBookings())
                .map(new BookingsFilter(this));
    }

    public void injectDependencies(BookingDatabaseHelper bookingDatabase, SyncProcessor syncProcessor, WsClient wsClient, BookingPropertiesProvider propertiesProvider, AppConfig appSettings) {
        this.bookingDatabase = bookingDatabase;
        this.syncProcessor = syncProcessor;
        this.wsClient = wsClient;
        this.propertiesProvider = propertiesProvider;
        this.appSettings = appSettings;
    }

    public void onPause() {
        syncProcessor.postStop();
    }

    public void onResume() {
        // Starts periodic sync while the screen is visible; onPause stops it through postStop.
        syncProcessor.launchPeriodicSynchronisation(0);
    }

    /**
     * Returns the same list instance that removeCancelledBookings modified.
     */
    public List filterBookings(List list) {
        removeCancelledBookings(list);
        return list;
    }
}
