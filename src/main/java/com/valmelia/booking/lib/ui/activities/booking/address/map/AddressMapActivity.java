/*
 * Lets the user pick a booking stop's location by panning a map under a fixed pin and confirming
 * the resolved address. onCreate reads the booking, stop and stop order from the intent, passes
 * them to CheckDropAvailabilityPresenter, adds or restores the map fragment and wires two streams
 * into locationSubject: camera-idle events become GeoPoints, and map touches push null to mark a
 * drag. The presenter subscribes to a throttled, null-filtered, de-duplicated view of that
 * subject, checks each point with the server and drives the pin, search text, warning banner and
 * confirm button through the view callbacks below. Confirm hands off to AddressMapPresenter, which
 * returns the stored place as the activity result.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.MenuResources;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.CarMarkerIcon;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.DefaultLocation;
import com.valmelia.booking.lib.services.RemoteConfig;
import com.valmelia.booking.lib.services.location.ILocationHelper;
import com.valmelia.booking.lib.ui.activities.booking.map.IDialogLocationHelper;
import com.valmelia.booking.lib.ui.activities.booking.map.TouchesSupportMapFragment;
import com.valmelia.booking.lib.ui.view.EchoSearchView;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.MapPin;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.PermissionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AddressMapActivity extends BaseActivity implements CheckDropView, AddressMapView {

    @Inject
    @DefaultLocation
    private LatLng defaultLocation;
    @Inject
    private ILocationHelper locationHelper;
    @Inject
    WsClient wsClient;
    @Inject
    RemoteConfig remoteConfig;
    /**
     * Package-private rather than private because AddressMapPresenterFields assigns both
     * presenters directly in its bind methods.
     */
    CheckDropAvailabilityPresenter checkDropPresenter;
    AddressMapPresenter addressPresenter;
    private com.google.android.gms.maps.GoogleMap map;
    private SupportMapFragment mapFragment;
    private MapPin pin;

    private EchoSearchView searchView;
    private Button confirmButton;
    private ViewGroup warningView;
    private TextView warningText;
    /**
     * A BehaviorSubject keeps its latest value, so a new subscriber starts from the most recent
     * point. This includes the presenter resubscribing after a failed check.
     */
    private rx.subjects.BehaviorSubject<GeoPoint> locationSubject = rx.subjects.BehaviorSubject.create();

    /**
     * These extra keys must match the ones read in onCreate and completeWithPlace. The Parcelable
     * casts select the Parcelable overload of putExtra, and stopOrder becomes the number shown on
     * the pin.
     */
    public static Intent createIntent(Context context, Booking booking, BookingStop stop, int stopOrder) {
        return new Intent(context, AddressMapActivity.class)
                .putExtra("com.magenta.booking.android.extra.booking", (Parcelable) booking)
                .putExtra("extra_stop_order", stopOrder)
                .putExtra("extra_booking_stop", (Parcelable) stop);
    }

    /**
     * Looks up views from the layout set in onCreate, so it must run after setContentView. The
     * confirm button starts disabled, and its clicks pass through whenEnabled and debounceClicks
     * before reaching onConfirmClicked.
     */
    private void injectViews() {
        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.applyStatusBarPadding();
        toolbar.setTitle(getString(StringIds.address_map_title));
        toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.toolbar_background));
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pin = findViewById(ResourceIds.map_pin);
        pin.setBottomText(getString(StringIds.pin_stop_label));
        searchView = findViewById(ResourceIds.search_view);
        searchView.setSearchClickable(false);
        confirmButton = findViewById(ResourceIds.button_confirm);
        confirmButton.setEnabled(false);
        warningView = findViewById(ResourceIds.warning_layout);
        warningText = findViewById(ResourceIds.warning_text);
        com.jakewharton.rxbinding.view.RxView.clicks(confirmButton)
                .compose(ViewTransformers.whenEnabled(confirmButton))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(click -> onConfirmClicked(click));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_address_map);
        Booking booking = getIntent().getParcelableExtra("com.magenta.booking.android.extra.booking");
        BookingStop stop = getIntent().getParcelableExtra("extra_booking_stop");
        // A missing stop order defaults to 0, which init forwards to setPinNumber. Both presenters
        // come from the AddressMapPresenterFields bindings and are used here right after
        // super.onCreate.
        checkDropPresenter.init(wsClient, booking, stop, getIntent().getIntExtra("extra_stop_order", 0));
        checkDropPresenter.setAddressPresenter(addressPresenter);
        injectViews();
        // On a fresh start the fragment is added with commitNow, so it is attached before
        // MapObservableProvider wraps it. After recreation the fragment manager has already
        // restored it under the same tag.
        if (savedInstanceState == null) {
            mapFragment = TouchesSupportMapFragment.newInstance();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.map_container, mapFragment, "map_fragment");
            transaction.commitNow();
        } else {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map_fragment");
        }
        com.sdoward.rxgooglemap.MapObservableProvider mapEvents = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);
        mapEvents.getMapReadyObservable()
                .subscribe(map -> onMapReady(stop, map));

        // Camera-idle events are debounced by the remote drag delay: with 500 ms, an idle emits
        // only after 500 ms with no further idle. The result is delivered on the main thread,
        // where the camera position is read.
        rx.Observable<Void> mapObservable = mapEvents.getCameraIdleObservable()
                .debounce(remoteConfig.getMapDragDelay(), TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        mapObservable
                .subscribe(event -> onCameraIdle(event));

        // The presenter receives at most one item per drag-delay window, and because throttleFirst
        // runs before the null filter, a touch null can take a window's slot. Consecutive points
        // with equal getKey values are dropped, so returning to the same spot does not start a
        // second check.
        rx.Observable<GeoPoint> locationObservable = locationSubject
                .throttleFirst(remoteConfig.getMapDragDelay(), TimeUnit.MILLISECONDS)
                .filter(point -> point != null)
                .distinctUntilChanged(GeoPoint::getKey);
        // Must come last: setLocationObservable subscribes at once, and the presenter subscribes
        // only after init has given it a booking.
        checkDropPresenter.setLocationObservable(locationObservable);
    }

    /**
     * The touch listener needs the fragment's view, so it is attached once the map is ready. An
     * existing stop centres the map on its coordinates at zoom 17; otherwise the current location
     * is used without asking for permission.
     */
    private void onMapReady(BookingStop stop, com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        attachTouchListener();
        CarMarkerIcon.configureMap(this, map);
        if (stop != null) {
            moveCameraTo(stop.getLatitude(), stop.getLongitude());
        } else {
            moveToCurrentLocation(false);
        }
    }

    /**
     * Reads the centre under the fixed pin and feeds it into the presenter's stream.
     */
    private void onCameraIdle(Void event) {
        LatLng target = map.getCameraPosition().target;
        locationSubject.onNext(new GeoPoint(target.latitude, target.longitude));
    }

    private void attachTouchListener() {
        mapFragment.getView().setOnTouchListener((v, e) -> onMapTouch(v, e));
    }

    // A null location marks the map as being dragged; it is filtered out before reaching the presenter
    private boolean onMapTouch(View v, MotionEvent e) {
        locationSubject.onNext(null);
        // Returning false leaves the gesture to the map. Calling performClick on ACTION_UP keeps
        // the view's click and accessibility handling working while a touch listener is set.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.address_map_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The my-location item passes byUser as true, so a missing permission shows the location
        // dialog instead of moving the map.
        if (item.getItemId() == ResourceIds.action_my_location) {
            moveToCurrentLocation(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a user request without permission opens the dialog; the automatic call from onMapReady
     * goes straight to locationHelper. A null current location falls back to the injected default
     * at zoom 9, wider than the zoom 17 used for a known point.
     */
    private void moveToCurrentLocation(boolean byUser) {
        boolean hasPermission = PermissionUtils.hasLocationPermission(this);
        if (byUser && !hasPermission) {
            showDialog(new IDialogLocationHelper(this).getDialogFragment());
        } else {
            Location currentLocation = locationHelper.getCurrentLocation();
            if (currentLocation != null) {
                moveCameraTo(currentLocation.getLatitude(), currentLocation.getLongitude());
            } else {
                LatLng latLng = defaultLocation;
                locationSubject.onNext(new GeoPoint(latLng.latitude, latLng.longitude));
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(defaultLocation, 9, 0, 0)));
            }
        }
    }

    private void moveCameraTo(double latitude, double longitude) {
        // The point is pushed before the camera moves, so the check starts without waiting for the
        // idle debounce. The idle that follows carries the same coordinates and is dropped by
        // distinctUntilChanged if its key matches.
        locationSubject.onNext(new GeoPoint(latitude, longitude));
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0, 0)));
    }

    /**
     * Error state used by showError: the pin shows as unavailable and confirm is disabled.
     */
    private void resetPin() {
        pin.showUnavailable();
        confirmButton.setEnabled(false);
    }

    private void onConfirmClicked(Void click) {
        // Completes with the place stored by the latest successful check that returned an address.
        addressPresenter.completeWithAddress();
    }

    /**
     * Opens the dialer with the support number filled in; the call itself still needs the user's
     * action.
     */
    private void dialPhone(Void v) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(StringIds.support_phone_number), null)));
    }

    @Override
    public void setSearchText(String text) {
        searchView.setSearchText(text);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            pin.setUnavailable();
        } else {
            pin.showUnavailable();
        }
        confirmButton.setEnabled(enabled);
    }

    /**
     * Used for pickup checks: the response time replaces the stop number on the pin, with its own
     * label.
     */
    @Override
    public void showResponseTime(Integer responseTime) {
        pin.setTopText(Integer.toString(responseTime));
        pin.setBottomText(getString(StringIds.pin_response_time_label));
    }

    @Override
    public void hideProgress() {
        pin.hideProgress();
    }

    @Override
    public void hideWarning() {
        ViewUtils.hide(warningView);
    }

    @Override
    public void clearSearchText() {
        searchView.setSearchText("");
    }

    /**
     * Puts the stop number and stop label back on the pin, the same label that injectViews sets.
     */
    @Override
    public void setPinNumber(int number) {
        pin.setTopText(Integer.toString(number));
        pin.setBottomText(getString(StringIds.pin_stop_label));
    }

    @Override
    public void completeWithPlace(Place place) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("data", (Parcelable) place)
                .putExtra("extra_booking_stop", (Parcelable) getIntent().getParcelableExtra("extra_booking_stop")));
        finish();
    }

    @Override
    public void showError(BookingException error) {
        resetPin();
    }

    @Override
    public void showProgress() {
        pin.showProgress();
    }

    @Override
    public void showWarning(String message, boolean dismissable) {
        warningText.setText(message);
        ViewUtils.show(warningView);
        com.jakewharton.rxbinding.view.RxView.clicks(warningView)
                .compose(ViewTransformers.debounceClicks())
                .filter(click -> dismissable)
                .subscribe(click -> dialPhone(click));
    }
}
