/*
 * Shows the booking services as a swipeable pager, checks the availability of the shown service
 * through the presenter and publishes the service the user confirms. The arguments carry the
 * booking and the service list. onCreateView builds the pager, toolbar and continue button, and
 * onViewCreated gives the presenter the pickup point and the page-selection stream. Presenter
 * callbacks switch the pages between progress, error and response-time display and enable or
 * disable continue. A continue click dismisses the dialog and sends the current service, with the
 * presenter's response-time range, to getSelectionStream subscribers.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingServiceRange;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.availability.BookingAvailabilityView;
import com.valmelia.booking.lib.ui.activities.availability.BookingPresenter;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.ServicesAdapter;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate.FullServiceAdapterDelegate;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import com.arellomobile.mvp.MvpDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BookingServicesDialog extends BaseDialogFragment implements BookingAvailabilityView {
    private static final String TAG = BookingServicesDialog.class.getName();
    private ViewPager pager;

    @Inject
    WsClient wsClient;

    /**
     * The listener is held only in a field, not in the arguments bundle. The services are copied
     * into an ArrayList because Bundle stores parcelable lists as ArrayList.
     */
    public static BookingServicesDialog newInstance(Booking request, List<BookingService> services, DialogListener listener) {
        Bundle args = new Bundle();
        args.putParcelable("arg_booking", request);
        args.putParcelableArrayList("arg_services", new ArrayList<>(services));

        BookingServicesDialog fragment = new BookingServicesDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    private ServicesAdapter adapter;
    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives after a click still
     * receives the last confirmed selection.
     */
    private BehaviorSubject<BookingServiceRange> selectionSubject = BehaviorSubject.create();
    /**
     * Receives the pickup point in onViewCreated and reaches the presenter through bindInputs.
     */
    private BehaviorSubject<GeoPoint> addressSubject = BehaviorSubject.create();
    /**
     * Holds the service of the selected page. Being a BehaviorSubject, it still delivers a value
     * emitted before the presenter subscribed.
     */
    private BehaviorSubject<BookingService> serviceSubject = BehaviorSubject.create();
    private DialogListener listener;
    private Button continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.servicesDialogLayout, container, false);
        injectViews(view);
        return view;
    }

    /**
     * Called from onCreateView, so the pager, adapter and continueButton exist before
     * onViewCreated binds the presenter and before any presenter callback touches them.
     */
    private void injectViews(View view) {

        pager = (ViewPager) view.findViewById(ResourceIds.servicesPager);
        setupViewPager(pager);

        List<BookingService> services = getArguments().getParcelableArrayList("arg_services");
        BookingService selected = ((Booking) getArguments().getParcelable("arg_booking")).getServiceRecord();

        adapter = new ServicesAdapter<>(new FullServiceAdapterDelegate());
        adapter.setOnClickListener(this::selectPage);
        pager.setAdapter(adapter);
        adapter.setData(services);
        // The limit equals the page count, so ViewPager keeps every page instantiated instead of
        // destroying the pages far from the current one.
        pager.setOffscreenPageLimit(adapter.getCount());
        // Opens on the service already recorded in the booking, matched by remote id. For example,
        // with services whose ids are 7, 9 and 12 and a booked id of 9, page 1 is shown.
        pager.setCurrentItem(CollectionUtils.indexOf(services, item -> item.getRemoteId() == selected.getRemoteId()));

        EchoToolbar toolbar = (EchoToolbar) view.findViewById(ResourceIds.servicesToolbar);
        toolbar.setTitle(getResources().getString(StringIds.servicesTitle));
        // The tinted icon replaces the default one that EchoToolbar sets in its constructor. A
        // navigation click dismisses without emitting a selection.
        Drawable navIconDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), DrawableIds.servicesNavigationIcon);
        androidx.core.graphics.drawable.DrawableCompat.setTint(navIconDrawable, androidx.core.content.ContextCompat.getColor(view.getContext(), ColorIds.servicesNavigationIconColor));
        toolbar.getToolbar().setNavigationIcon(navIconDrawable);
        toolbar.getToolbar().setNavigationOnClickListener(this::onNavigationClick);

        Button continueButton = (Button) view.findViewById(ResourceIds.continueButton);

        // The steps run in order: the click is debounced, the dialog is dismissed, and only then
        // is the current page read and emitted. The range attached to the selection is the one the
        // presenter holds at the moment of the click.
        com.jakewharton.rxbinding.view.RxView.clicks(continueButton).compose(ViewTransformers.debounceClicks())
                .doOnNext(this::onContinueClicked)
                .map(this::getSelectedService)
                .subscribe(this::emitSelection);

        this.continueButton = continueButton;

        // Each page selection is mapped to its adapter item and pushed into serviceSubject, which
        // the presenter observes after bindInputs.
        com.valmelia.booking.lib.utils.reactive.RxViewPager.pageSelections(pager)
                .map(this::getServiceAt)
                .subscribe(this::emitServiceChange);
    }

    private void onNavigationClick(View view) {
        dismiss();
    }

    private BookingService getServiceAt(Integer position) {
        return adapter.getItem(position);
    }

    private void emitServiceChange(BookingService bookingService) {
        serviceSubject.onNext(bookingService);
    }

    /**
     * Side padding is a fixed fraction of the screen width, and the margin is a negative quarter
     * of that padding. On a 1080 px wide screen the padding is 102 px and the margin is -25 px.
     * With clipToPadding off, the neighbouring pages are drawn inside the padding.
     */
    private void setupViewPager(ViewPager pager) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        int padding = (int) (metrics.widthPixels * 0.0952381f);
        // negative margin lets the neighbouring pages overlap the side padding
        int magin = (int) (padding * -0.25f);
        pager.setPageMargin(magin);
        pager.setPadding(padding, 0, padding, 0);
        pager.setClipToPadding(false);
        pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
    }

    /**
     * Reads the page that is showing when the click arrives, not the last value held by
     * serviceSubject.
     */
    private BookingService getSelectedService(Void aVoid) {
        return adapter.getItem(pager.getCurrentItem());
    }

    private void emitSelection(BookingService service) {
        selectionSubject.onNext(new BookingServiceRange(service, presenter.getResponseTimeRange()));
    }

    public Observable<BookingServiceRange> getSelectionStream() {
        return selectionSubject;
    }

    private void onContinueClicked(Void aVoid) {
        dismiss();
    }

    /**
     * Puts the pages into their error state and blocks continue. showError, showWarning and
     * showCheckBookingAvailabilityError all end here, whatever their arguments.
     */
    public void showUnavailable() {
        adapter.setError(true, pager);
        continueButton.setEnabled(false);
    }

    private void selectPage(int position) {
        pager.setCurrentItem(position, true);
    }

    @Override
    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    @Override
    public void hideProgress() {
        // Only clears the progress display. Continue stays disabled until setAvailable runs.
        adapter.setProgress(false, pager);
    }

    @Override
    public void hideWarning() {
        ApplicationLog.logInfo(TAG, "hideWarning");
    }

    @Override
    public void onAddressReceived(Address address) {
        ApplicationLog.logInfo(TAG, String.valueOf(address));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers an instance whose listener was never set or was set to null.
        if (listener != null) {
            listener.onDialogShown();
        }
    }

    @Override
    public void onStop() {
        // The listener hears of the hiding before the superclass stops the fragment.
        if (listener != null) {
            listener.onDialogHidden();
        }
        super.onStop();
    }

    /**
     * Runs after onCreateView, so the views the presenter callbacks use already exist. Geocoding
     * is turned off because the address is supplied directly as the pickup stop's coordinates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Booking booking = getArguments().getParcelable("arg_booking");
        presenter.init(wsClient);
        presenter.setGeocodeDisabled(true);
        presenter.attachBooking(booking);
        presenter.bindInputs(addressSubject, serviceSubject);

        Address pickupStop = booking.getPickupStop();
        GeoPoint point = new GeoPoint(pickupStop.getLatitude(), pickupStop.getLongitude());

        addressSubject.onNext(point);

    }

    /**
     * Re-enables continue and clears any error that showUnavailable set.
     */
    @Override
    public void setAvailable() {
        continueButton.setEnabled(true);
        adapter.setError(false, pager);
    }

    @Override
    public void setNotAvailable() {
        continueButton.setEnabled(false);
    }

    @Override
    public void setResponseTimeRange(ResponseTimeRange responseTimeRange) {
        ApplicationLog.logInfo(TAG, "setResponseTimeRange" + responseTimeRange);
    }

    @Override
    public void setTimeValueText(String text) {
        // The presenter's text is wrapped in the response-time format string before it is shown on
        // the pages.
        adapter.setResponseTime(getString(StringIds.responseTimeFormat, text), pager);
    }

    @Override
    public void showCheckBookingAvailabilityError(boolean isTimeoutError) {
        showUnavailable();
    }

    @Override
    public void showError(BookingException exception) {
        showUnavailable();
    }

    @Override
    public void showProgress() {
        continueButton.setEnabled(false);
        adapter.setProgress(true, pager);
    }

    @Override
    public void showWarning(String message, boolean willAutofixRequired) {
        showUnavailable();
    }

    BookingPresenter presenter;
}
