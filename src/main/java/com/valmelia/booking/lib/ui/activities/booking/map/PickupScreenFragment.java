/*
 * Runs the pickup step of a booking: a map whose camera centre is the pickup point, two synced
 * pagers of booking services, and buttons to book now or later. Camera-idle events feed
 * coordinatesObservable and pager selections feed bookingServiceObservable. These two subjects
 * drive checkBookingAvailabilityPresenter, whose availability events feed vehiclesPresenter, and
 * analyticsPresenter reads the same subjects. Presenters answer through the PickupScreenView and
 * BookingAvailabilityView methods, which switch the pin, buttons and adapters. onCreate binds
 * presenter inputs before onCreateView initialises the presenters, and map work waits on the
 * map-ready observable.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valmelia.booking.lib.utils.reactive.RxViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.app.BookingApplication;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.app.R;
import com.valmelia.booking.ids.ui.CarMarkerIcon;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.decorators.booking.DataConsistencyPolicy;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.DefaultLocation;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.RemoteConfig;
import com.valmelia.booking.lib.services.location.RxLocationHelperImpl;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.availability.BookingAvailabilityView;
import com.valmelia.booking.lib.ui.activities.availability.BookingPresenter;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.OnViewPagerClickListener;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.ServicesAdapter;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate.CollapsedServiceAdapterDelegate;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate.ExpandedServiceAdapterDelegate;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.DoubleTouchListener;
import com.valmelia.booking.lib.ui.view.EchoSearchView;
import com.valmelia.booking.lib.ui.view.MapPin;
import com.valmelia.booking.lib.ui.view.StateButton;
import com.valmelia.booking.lib.ui.view.VehicleMapRenderer;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.LocationUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;
import com.valmelia.booking.lib.utils.MapSettings;
import com.valmelia.booking.lib.utils.MarkerAnimator;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * These two action strings must equal the case labels in onReceiveUpdate, which dispatches on
 * them.
 */
@ExtraKeys({"com.magenta.booking.android.extra.services_updated", "com.magenta.booking.android.extra.extras_updated"})
public class PickupScreenFragment extends BaseFragment implements PickupScreenView, BookingAvailabilityView {

    public static final String TAG = PickupScreenFragment.class.getName();
    // Tag under which the map fragment is added, so that after a restore it can be found again
    // instead of added twice.
    public static final String TAG_MAP_FRAGMENT = SupportMapFragment.class.getName();

    // MAP_ZOOM is used for real device fixes and for coordinates pushed by the presenter.
    // DEFAULT_LOCATION_MAP_ZOOM is the wider zoom used when falling back to the injected default
    // position.
    public static final int MAP_ZOOM = 14;
    public static final int DEFAULT_LOCATION_MAP_ZOOM = 9;

    // Tension for the OvershootInterpolator used when the expanded pager slides in.
    private static final float SERVICE_ANIMATION_TENSION = 1f;
    private static final float VIEW_PAGER_MARGIN_FACTOR = -0.25f;
    // Both pager factors are applied in setupViewPager: the padding is a share of the screen
    // width, and the negative margin factor makes neighbouring pages overlap.
    private static final float VIEW_PAGER_PADDING_FACTOR = 0.0952381f;

    // onActivityResult dispatches on these codes, so each must stay distinct.
    private static final int REQUEST_CODE_PICKUP_TIME = 1;
    private static final int REQUEST_CODE_PICKUP = 2;
    private static final int REQUEST_CODE_DROP = 3;
    private static final int REQUEST_CODE_BOOKING_DETAILS = 4;
    private static final int REQUEST_CODE_BOOKING_HISTORY = 5;

    // Shares the value 1 with REQUEST_CODE_PICKUP_TIME without conflict, because permission
    // results arrive in onRequestPermissionsResult and not in onActivityResult.
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @Inject
    private BookingDatabaseHelper dataBaseHelper;
    @Inject
    private BookingPropertiesProvider propertiesProvider;
    @Inject
    private CreditCardManager creditCardManager;
    @Inject
    private RemoteConfig remoteConfig;
    @Inject
    private WsClient wsClient;

    @Inject
    private BookingPickupAnalyticsPresenter analyticsPresenter;

    @Inject
    private LoginManager loginManager;

    @Inject
    private Navigator navigationManager;

    @Inject
    private VehicleMapRenderer vehicleMapRenderer;

    @Inject
    private DataConsistencyPolicy dataConsistencePolicy;

    @Inject
    private CreateBookingService createBookingService;

    @Inject
    @DefaultLocation
    private LatLng position;

    // Replaced each time showBookerPositionTrack runs; the previous subscription is unsubscribed
    // first.
    private Subscription bookerPositionSubscription;

    // Both pagers show the same services. setPageChangeListeners keeps their selected pages equal.
    private ViewPager carsViewCollapsed;
    private ViewPager carsViewExpanded;

    private EchoSearchView searchView;

    private StateButton pickupNowBtn;
    private StateButton pickupLaterBtn;

    private ViewGroup informationContainer;
    private TextView informationView;

    private ViewGroup pickupControls;

    private MapPin mapPin;

    // True while the expanded pager is shown. toggleCars and onBackPressed read it to pick the
    // direction.
    private boolean expanded;

    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ServiceAdapterWrapper adapterWrapper;

    private DisplayMetrics displayMetrics;

    // Gates whether new device fixes move the camera. A map touch clears it, as does the end of
    // the follow window or an address pick. moveToCurrentLocation sets it again.
    private volatile boolean followMarkerByBookerLocation = true;
    // Set for the whole of an animateCamera run. While it is set, double-tap zoom is ignored, so
    // zooms do not stack mid-animation.
    private volatile boolean mapInMotion = false;
    // Runs the delayed animation steps and the end of the follow window. It is also passed to
    // MarkerAnimator for the user marker.
    private Handler mHandler = new Handler();

    // Holds the three pager subscriptions so they can be replaced together when the services
    // change.
    private CompositeSubscription pagersSubscription;

    private com.sdoward.rxgooglemap.MapObservableProvider mapObservableProvider;

    // Map UI settings saved by expandCars and given back to MapSettings.restoreSettings in
    // collapseCars. It stays null until the first expand.
    private Bundle googleMapUiSettings;
    // User-location marker, created on the first fix and animated on later ones.
    private Marker bookerPosition;
    // Last fix that moved the camera. hasMovedSignificantly measures new fixes against it.
    private Location lastKnownLocation;

    // BehaviorSubjects replay their latest value to late subscribers such as analyticsPresenter.
    // coordinatesObservable also carries null while the map is being touched, and consumers filter
    // that out.
    private BehaviorSubject<GeoPoint> coordinatesObservable = BehaviorSubject.create();
    private BehaviorSubject<BookingService> bookingServiceObservable = BehaviorSubject.create();

    @InjectPresenter(type = PresenterType.GLOBAL)
    PickupScreenPresenter pickupPresenter;

    @InjectPresenter
    BookingPresenter checkBookingAvailabilityPresenter;

    @InjectPresenter
    VehiclesPresenter vehiclesPresenter;

    public static PickupScreenFragment newInstance() {
        Bundle args = new Bundle();

        PickupScreenFragment fragment = new PickupScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen metrics are read here because injectViews, called from onCreateView, needs
        // widthPixels for pager padding. Collapsing also needs heightPixels to push the expanded
        // pager off screen.
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Asks for fine location only when it is missing. The answer comes back in
        // onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST.
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }

        // throttleWithTimeout emits a value only after no newer one has arrived for the map drag
        // delay. If a touch pushes null and a settled point follows within that delay, only the
        // point goes out. A null that survives the wait is then dropped by the filter.
        Observable<GeoPoint> locations = coordinatesObservable
                .throttleWithTimeout(remoteConfig.getMapDragDelay(), TimeUnit.MILLISECONDS)
                .filter(l -> l != null);

        // The availability presenter consumes the settled coordinates and the selected service.
        // Its availability events are then handed to vehiclesPresenter, so inputs are bound before
        // those events are requested.
        checkBookingAvailabilityPresenter.bindInputs(locations, bookingServiceObservable);

        vehiclesPresenter.onCreate(checkBookingAvailabilityPresenter.getAvailabilityEvents());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_pickup, container, false);
		injectViews(view);

        // On a fresh start a new map fragment is added. After a restore, the child fragment
        // manager has already recreated it, so it is looked up by tag instead.
        if(savedInstanceState == null) {
            mapFragment = TouchesSupportMapFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction
                    .add(R.id.map_content, mapFragment, TAG_MAP_FRAGMENT);
            transaction.commit();
        } else {
            mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        }

        // Wraps the map fragment. Its map-ready observable is how the code below waits for the
        // GoogleMap before touching it.
        mapObservableProvider = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);

        vehiclesPresenter.init(wsClient);
        pickupPresenter.init(dataBaseHelper, propertiesProvider, creditCardManager);
        // Both pickupPresenter and analyticsPresenter are registered to receive response times
        // from the availability presenter.
        checkBookingAvailabilityPresenter.addResponseTimeListener(pickupPresenter);
        checkBookingAvailabilityPresenter.addResponseTimeListener(analyticsPresenter);
        checkBookingAvailabilityPresenter.init(wsClient);
        // The booking service is attached to both presenters before its init runs.
        createBookingService.attach(pickupPresenter)
                            .attach(checkBookingAvailabilityPresenter)
                            .init();
        // Analytics gets the same subjects the availability presenter uses, plus the vehicles
        // stream, so it sees the same coordinates and service.
        analyticsPresenter.init(bookingServiceObservable, coordinatesObservable, vehiclesPresenter.getVehiclesObservable(), loginManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onMapReady stores the map and starts the camera and location logic once the map exists.
        mapObservableProvider.getMapReadyObservable()
                .subscribe(this::onMapReady);
    }

    @Override
    public void onStart() {
        super.onStart();
        vehiclesPresenter.onStart();
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "Screen_newBooking");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
        analyticsPresenter.logBookingPickupEvent("Open");

        // The availability presenter is restarted here only when BookingApplication reports
        // inBackground as true.
        if(((BookingApplication)getActivity().getApplicationContext()).inBackground){
            checkBookingAvailabilityPresenter.onStart();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        pickupPresenter.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        pickupPresenter.onPause();
    }

    @Override
    public void onStop() {
        // vehiclesPresenter is stopped before the superclass stop runs.
        vehiclesPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by the request code used when each child activity was started.
        // Unknown codes go to the superclass.
        switch(requestCode) {
            case REQUEST_CODE_PICKUP_TIME: {
                if(resultCode == Activity.RESULT_OK) {
                    // Missing extras fall back to a hold-off of 0 and linked false.
                    pickupPresenter.onPickupTimeSet((BookingDate)data.getParcelableExtra("date"),
                            data.getIntExtra("hold_off", 0), data.getBooleanExtra("linked", false),
                            data.getStringExtra("flight_number"), (BookingStop)data.getParcelableExtra("booking_stop"));
                }
                break;
            }
            case REQUEST_CODE_PICKUP: {
                if(resultCode == Activity.RESULT_OK) {
                    // A picked address stops the camera following the user and turns geocoding
                    // off. This keeps the chosen place from being replaced by a reverse geocode of
                    // the map centre. A map touch or onCurrentNavigation turns geocoding back on.
                    stopLocationFollowing();
                    checkBookingAvailabilityPresenter.setGeocodeDisabled(true);
                    pickupPresenter.onAddressSelected((Place)data.getParcelableExtra("data"));
                    // StringUtils.defaultString turns a null address into "" for the analytics
                    // parameter.
                    String address = ((Place)data.getParcelableExtra("data")).getAddressReference().getAddress();
                    AnalyticsParams params = new AnalyticsParams();
                    params.put("address", org.apache.commons.lang3.StringUtils.defaultString(address));
                    params.put("type", "PU");
                    AnalyticsEvents.logEvent("setAddress", params.build());
                }
                break;
            }
            case REQUEST_CODE_DROP: {
                if(resultCode == Activity.RESULT_OK) {
                    stopLocationFollowing();
                    pickupPresenter.onDropSelected((Place)data.getParcelableExtra("data"));
                    String address = ((Place)data.getParcelableExtra("data")).getAddressReference().getAddress();
                    AnalyticsParams dropParams = new AnalyticsParams();
                    dropParams.put("address", org.apache.commons.lang3.StringUtils.defaultString(address));
                    AnalyticsEvents.logEvent("SetDO", dropParams.build());
                    AnalyticsParams addressParams = new AnalyticsParams();
                    addressParams.put("address", org.apache.commons.lang3.StringUtils.defaultString(address));
                    addressParams.put("type", "DO");
                    AnalyticsEvents.logEvent("setAddress", addressParams.build());
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    createBookingService.onBookingCancelled();
                }
                break;
            }
            case REQUEST_CODE_BOOKING_DETAILS: {
                if(resultCode == Activity.RESULT_CANCELED) {
                    createBookingService.onBookingCancelled();
                } else if(resultCode == Activity.RESULT_OK) {
                    // Builds the back stack home, then bookings, then the new booking's details.
                    // Back from the details screen therefore returns through the bookings list.
                    Booking booking = (Booking)data.getParcelableExtra("data");
                    FragmentActivity activity = getActivity();
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                    stackBuilder.addNextIntent(navigationManager.getHomeIntent(activity));
                    stackBuilder.addNextIntent(navigationManager.getBookingsIntent(activity));
                    stackBuilder.addNextIntent(BookingDetailsActivity.newIntentById(activity, booking.getRemoteId()));
                    stackBuilder.startActivities();
                }
                break;
            }
            case REQUEST_CODE_BOOKING_HISTORY: {
                // Any result from this request code, whatever its resultCode, is treated as a
                // cancelled booking.
                createBookingService.onBookingCancelled();
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void openAddressPick(Booking booking, boolean pickup) {
        // The request code is REQUEST_CODE_DROP when pickup is true and REQUEST_CODE_PICKUP
        // otherwise. onActivityResult handles the returned place by that code.
        startActivityForResult(AddressActivity.createIntent(getBaseActivity(), booking, null, 2, pickup), pickup ? REQUEST_CODE_DROP : REQUEST_CODE_PICKUP);
        AnalyticsParams params = new AnalyticsParams();
        params.put("type", pickup ? "PU" : "DO");
        AnalyticsEvents.logEvent("Screen_SetAddress", params.build());
        getBaseActivity().overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
    }

    @Override
    public void openBookingDetails(Booking booking, ResponseTimeRange responseTimeRange) {
        startActivityForResult(BookingDetailsActivity.newIntent(getActivity(), booking, true, responseTimeRange), REQUEST_CODE_BOOKING_DETAILS);
    }

    @Override
    public void setPickupTime(int timeMode, long preBookTime) {
        // Nothing opens when the presenter has no place yet. Otherwise the time screen gets the
        // place as its stop, with timeMode as the hold-off, and its result returns under
        // REQUEST_CODE_PICKUP_TIME.
        Place place = getSelectedPlace();
        if(place != null) {
            BookingStop bookingStop = new BookingStop(place);
            PickupTimeArguments.Builder builder = PickupTimeArguments.builder();
            builder.setTimeEnabled(true);
            builder.setStop(bookingStop);
            builder.setHoldOff(timeMode);
            builder.setAirport(bookingStop.isAirport());
            builder.setTime(preBookTime);
            builder.setLinked(true);
            PickupTimeArguments arguments = builder.build();
            startActivityForResult(PickupTimeActivity.newIntent(getActivity(), arguments), REQUEST_CODE_PICKUP_TIME);
        }
    }

    @Override
    public void setPickupLaterVisible(boolean enabled) {
        pickupLaterBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // StateButton state: 0 enables the controls, any other value disables them
    private void setControllersEnabled(int state) {
        pickupControls.setEnabled(state == 0);
        pickupNowBtn.setState(state);
        pickupLaterBtn.setState(state);
    }

    // Keeps the map for later use, installs touch handling, reports each settled camera position,
    // and then centres on the user with animation.
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        setGoogleMapTouchEvents();
        CarMarkerIcon.configureMap(getActivity(), googleMap);

        // debounce keeps only the last idle event of a quick burst. observeOn moves the callback
        // to the main thread, where GoogleMap must be read.
        mapObservableProvider.getCameraIdleObservable()
                .debounce(remoteConfig.getMapDragDelay(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onMapCameraSettled(googleMap, v));

        moveToCurrentLocation(true);
    }

    // Reads the camera centre and publishes it as the new pickup coordinate. The Void argument is
    // ignored.
    private void onMapCameraSettled(GoogleMap googleMap, Void v) {
        LatLng target = googleMap.getCameraPosition().target;
        coordinatesObservable.onNext(new GeoPoint(target.latitude, target.longitude));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // Once all permissions are granted, the map is centred on the user as soon as it
                // is ready.
                if(CollectionUtils.isAllGranted(grantResults)) {
                    mapObservableProvider.getMapReadyObservable()
                            .subscribe(this::onLocationPermissionGranted);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private void onLocationPermissionGranted(GoogleMap googleMap) {
        moveToCurrentLocation(true);
    }

    // The touch listener passed in forwards every touch to onMapTouched. A double touch zooms in
    // one level unless an animation is still running, and returns true.
    private void setGoogleMapTouchEvents() {
        View.OnTouchListener touchListener = (v, event) -> onMapTouched(v, event);

        mapFragment.getView().setOnTouchListener(new DoubleTouchListener(touchListener) {
            @Override
            protected boolean onDoubleTouch() {
                if(!mapInMotion) {
                    zoom();
                }
                return true;
            }
        });
    }

    // Pushes null so a pending settled coordinate is superseded while dragging. It also stops
    // following the user and re-enables geocoding. Returning false lets the map still handle the
    // touch.
    private boolean onMapTouched(View v, MotionEvent event) {
        coordinatesObservable.onNext(null);
        followMarkerByBookerLocation = false;
        checkBookingAvailabilityPresenter.setGeocodeDisabled(false);
        return false;
    }

    private void zoom() {
        // Zooms one level around the current centre, for example from 14 to 15, over
        // anim_duration.
        CameraPosition position = googleMap.getCameraPosition();
        animateCamera(CameraUpdateFactory.newLatLngZoom(position.target, position.zoom + 1f), getResources().getInteger(R.integer.anim_duration));
    }

    private void animateCamera(CameraUpdate update) {
        // -1 selects the animateCamera overload without a duration, so the map's own default
        // timing applies.
        animateCamera(update, -1);
    }

    // mapInMotion is cleared on both finish and cancel. Without the cancel branch, an interrupted
    // animation would leave double-tap zoom blocked.
    private void animateCamera(CameraUpdate update, int duration) {
        mapInMotion = true;
        GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mapInMotion = false;
            }

            @Override
            public void onCancel() {
                mapInMotion = false;
            }
        };

        if(duration > 0) {
            googleMap.animateCamera(update, duration, callback);
        } else {
            googleMap.animateCamera(update, callback);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void injectViews(View root) {
        carsViewCollapsed = (ViewPager)root.findViewById(R.id.cars_view_collapsed);
        carsViewExpanded = (ViewPager)root.findViewById(R.id.cars_view_expanded);

        // Layout and padding are set on both pagers before the adapters are attached.
        setupViewPagerForFullscreen(carsViewCollapsed);
        setupViewPagerForFullscreen(carsViewExpanded);
        setupViewPager(carsViewCollapsed);
        setupViewPager(carsViewExpanded);
        
        // One click listener serves both adapters and routes every tap to onCollapsedCarSelected.
        adapterWrapper = ServiceAdapterWrapper.create().setOnClickListener((i) -> onCollapsedCarSelected(i)).bind(carsViewCollapsed, carsViewExpanded);

        pickupControls = (ViewGroup)root.findViewById(R.id.pickup_controls);
        // Returning true consumes touches on the controls container so they go no further.
        pickupControls.setOnTouchListener((v, event) -> true);

        searchView = (EchoSearchView)root.findViewById(R.id.searchView);
        pickupNowBtn = (StateButton)root.findViewById(R.id.make_pickup_now);
        pickupLaterBtn = (StateButton)root.findViewById(R.id.make_booking);
        mapPin = (MapPin)root.findViewById(R.id.map_pin);

        informationContainer = (ViewGroup)root.findViewById(R.id.warning_block);
        informationView = (TextView)root.findViewById(R.id.warning);

        // Clicks are debounced, and clicks on a disabled button are dropped before reaching the
        // presenter.
        RxView.clicks(pickupNowBtn)
                .compose(ViewTransformers.debounceClicks())
                .compose(ViewTransformers.filterEnabled(pickupNowBtn))
                .subscribe((v) -> onPickupNowClicked(v));
        RxView.clicks(pickupLaterBtn)
                .compose(ViewTransformers.debounceClicks())
                .compose(ViewTransformers.filterEnabled(pickupLaterBtn))
                .subscribe((v) -> onPickupLaterClicked(v));

        RxView.clicks(searchView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe((v) -> onSearchClicked(v));

        // Controls start disabled until availability is known. The pagers start collapsed without
        // animation; googleMap is still null here, which collapseCars checks before setting the
        // click listener.
        setControllersEnabled(1);
        collapseCars(true);
    }

    private void onPickupNowClicked(Void v) {
        pickupPresenter.onPickupSelected(getSelectedPlace());
        analyticsPresenter.logBookingPickupEvent("SetPU", "ASAP");
    }

    private void onPickupLaterClicked(Void v) {
        pickupPresenter.onPickupLater(getSelectedPlace());
        analyticsPresenter.logBookingPickupEvent("SetPU", "serPrebookTime");
    }

    private void onSearchClicked(Void v) {
        analyticsPresenter.logBookingPickupEvent("AddressChange");
        pickupPresenter.onSearch();
    }

    // On API 23 and above, the pager's top margin is set to display_margin_top plus
    // display_margin_right.
    private void setupViewPagerForFullscreen(ViewPager pager){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) pager.getLayoutParams();

            int rightDisplayMargin = getResources().getDimensionPixelSize(R.dimen.display_margin_right);
            int upperDisplayMargin = getResources().getDimensionPixelSize(R.dimen.display_margin_top) + rightDisplayMargin;

            params.setMargins(0, upperDisplayMargin, 0, 0);
            pager.requestLayout();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // For a width of 1080 px, pageOffset is (int)(0.0952381 × 1080) = 102. The page margin is
        // (int)(102 × −0.25) = −25, so pages overlap by 25 px. The 102 px side padding, with
        // clipping off, lets neighbouring cards show.
        int pageOffset = (int)(VIEW_PAGER_PADDING_FACTOR * (float)displayMetrics.widthPixels);
        viewPager.setPageMargin((int)(pageOffset * VIEW_PAGER_MARGIN_FACTOR));
        viewPager.setPadding(pageOffset, 0, pageOffset, 0);
        viewPager.setClipToPadding(false);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setPageChangeListeners() {
        // Old listeners are dropped first so a new service list does not stack duplicate
        // subscriptions.
        if(pagersSubscription != null && !pagersSubscription.isUnsubscribed()) {
            pagersSubscription.unsubscribe();
        }
        
        // The first two subscriptions mirror each pager's selection onto the other; ViewPager
        // reports a selection only when the item changes, so the mirroring stops after one round.
        // The third turns collapsed-pager selections into an active-page update and a new selected
        // service. Because the expanded pager syncs into the collapsed one, swipes on either pager
        // end up there.
        pagersSubscription = Subscriptions.from(
                RxViewPager.pageSelections(carsViewCollapsed).subscribe((i) -> setExpandedPage(i)),
                RxViewPager.pageSelections(carsViewExpanded).subscribe((i) -> setCollapsedPage(i)),
                RxViewPager.pageSelections(carsViewCollapsed)
                        .doOnNext((i) -> notifyActivePage(i))
                        .map((i) -> getServiceAt(i))
                        .doOnNext((s) -> selectBookingService(s))
                        .subscribe());
    }

    public void toggleCars() {
        if(expanded) {
            collapseCars();
        } else {
            expandCars();
        }
    }

    private void collapseCars() {
        collapseCars(false);
    }

    // Re-requests the response time display, restores the map UI saved on expand, and removes the
    // map-click collapse listener.
    private void collapseCars(boolean noAnimation) {
        expanded = false;
        animateCollapsing(noAnimation);
        checkBookingAvailabilityPresenter.showResponseTimeRange();
        MapSettings.restoreSettings(googleMap, googleMapUiSettings);
        if(googleMap != null) {
            googleMap.setOnMapClickListener(null);
        }
    }

    // Saves the map UI settings before changing them so collapseCars can restore them. While
    // expanded, the map toolbar is off and any map tap collapses the pagers.
    private void expandCars() {
        expanded = true;
        animateExpanding();
        checkBookingAvailabilityPresenter.showResponseTimeRange();

        googleMapUiSettings = MapSettings.saveSettings(googleMap);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener((l) -> onMapDragged(l));
    }

    private void onCollapsedCarSelected(int position) {
        // Tapping the card already shown toggles between collapsed and expanded. Tapping another
        // card scrolls smoothly to it, which fires the page-selection chain.
        if(position == carsViewCollapsed.getCurrentItem()) {
            toggleCars();
        } else {
            carsViewCollapsed.setCurrentItem(position, true);
        }
    }

    private void setCollapsedPage(Integer index) {
        carsViewCollapsed.setCurrentItem(index);
    }

    private void setExpandedPage(Integer index) {
        carsViewExpanded.setCurrentItem(index);
    }

    private void notifyActivePage(Integer index) {
        adapterWrapper.notifyDataSetChanged(index);
    }

    private BookingService getServiceAt(Integer index) {
        return adapterWrapper.getItem(index);
    }

    private void selectBookingService(BookingService bookingService) {
        bookingServiceObservable.onNext(bookingService);
    }

    private void onMapDragged(LatLng latLng) {
        collapseCars();
    }

    // Fades the collapsed pager in and moves the expanded pager up by one screen height, out of
    // view. After anim_delay the pickup controls slide back. With noAnimation, all durations and
    // the delay are 0.
    private void animateCollapsing(boolean noAnimation) {
        carsViewCollapsed.animate().alpha(1f).setDuration(noAnimation ? 0 : getResources().getInteger(R.integer.fade_duration));
        carsViewExpanded.animate().translationY(-1 * displayMetrics.heightPixels).setDuration(noAnimation ? 0 : getResources().getInteger(R.integer.anim_duration));

        mHandler.postDelayed(() -> showPickupControls(noAnimation), !noAnimation ? getResources().getInteger(R.integer.anim_delay) : 0);
    }

    private void showPickupControls(boolean noAnimation) {
        pickupControls.animate().translationY(0).setDuration(noAnimation ? 0 : getResources().getInteger(R.integer.anim_duration));
    }

    private void animateExpanding() {
        // Runs in the reverse order of collapsing: controls slide down by their own height first,
        // then the cars change after anim_delay.
        pickupControls.animate().translationY(pickupControls.getHeight()).setDuration(getResources().getInteger(R.integer.anim_duration));

        mHandler.postDelayed(() -> animateCarsToExpanded(), getResources().getInteger(R.integer.anim_delay));
    }

    private void animateCarsToExpanded() {
        carsViewCollapsed.animate().alpha(0).setDuration(getResources().getInteger(R.integer.fade_duration));
        carsViewExpanded.animate().translationY(0).setInterpolator(new OvershootInterpolator(SERVICE_ANIMATION_TENSION)).setDuration(getResources().getInteger(R.integer.anim_duration));
    }

    private void dialBooker(Void v) {
        // ACTION_DIAL only opens the dialer with the support number filled in; the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.support_phone), null));
        startActivity(intent);
    }

    @Override
    public void showBookingServices(List<BookingService> bookingServices) {
        // New data is set on both adapters, then the page listeners are rebuilt over it.
        adapterWrapper.set(bookingServices);
        setPageChangeListeners();
    }

    // Returns true when it consumed the back press by collapsing the pagers, and false to let the
    // caller handle it.
    public boolean onBackPressed() {
        if(expanded) {
            collapseCars();
            return true;
        }
        return false;
    }

    public void onCurrentNavigation() {        
        // Turns geocoding back on and centres on the user without animation.
        checkBookingAvailabilityPresenter.setGeocodeDisabled(false);
        moveToCurrentLocation(false);
    }

    @Override
    public void hideProgress() {
        mapPin.hideProgress();
        adapterWrapper.setProgress(false);
    }

    @Override
    public void showProgress() {
        // Controls are disabled while a check is running. hideProgress does not re-enable them;
        // setAvailable does.
        setControllersEnabled(1);
        mapPin.showProgress();
        adapterWrapper.setProgress(true);
    }

    @Override
    public void setAvailable() {
        setBookingAvailable();
    }

    @Override
    public void setNotAvailable() {
        setBookingNotAvailable();
    }

    private void setBookingAvailable() {
        mapPin.setUnavailable();
        // State 0 enables both buttons and the controls container.
        setControllersEnabled(0);
    }

    private void setBookingNotAvailable() {
        mapPin.showUnavailable();
        // State 2 disables the controls.
        setControllersEnabled(2);
    }

    @Override
    public void setResponseTimeRange(ResponseTimeRange responseTimeRange) {
        // With no range, an empty string clears the response time on both pagers.
        adapterWrapper.setResponseTime(responseTimeRange != null ? getString(R.string.response_time_format, responseTimeRange) : "");
    }

    @Override
    public void setTimeValueText(String timeValue) {
        mapPin.setTopText(timeValue);
        adapterWrapper.setResponseTime(getString(R.string.response_time_format, timeValue));
    }

    @Override
    public void setAddressText(String address) {
        searchView.setSearchText(address);
    }

    @Override
    public void onReceiveUpdate(String action) {
        super.onReceiveUpdate(action);
        // Actions not listed here are left to the superclass call above.
        switch(action) {
            case "com.magenta.booking.android.extra.services_updated": {
                pickupPresenter.onReceiveServicesUpdate();
                break;
            }
            case "com.magenta.booking.android.extra.extras_updated": {
                createBookingService.onExtrasUpdateReceived();
                break;
            }
        }
    }

    @Override
    public void onAddressReceived(Address address) {
        pickupPresenter.onAddressReceived(new AddressPlace(address));
        // Shows the address text, or the details when the address is null or empty.
        setAddressText(org.apache.commons.lang3.StringUtils.defaultIfEmpty(address.getAddress(), address.getDetails()));
    }

    @Override
    public void movePickerToLocation(Double latitude, Double longitude) {
        // The coordinate is published at once. The camera move waits for the map and jumps without
        // animation to MAP_ZOOM with no tilt or bearing.
        coordinatesObservable.onNext(new GeoPoint(latitude, longitude));
        mapObservableProvider.getMapReadyObservable()
                .subscribe((map) -> map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), MAP_ZOOM, 0, 0))));
    }

    public void stopLocationFollowing() {
        followMarkerByBookerLocation = false;
    }

    // ----------- MAP
    @Override
    public void moveToCurrentLocation(boolean animate) {
        // Turns following back on and cancels any pending end of the previous follow window, so
        // the window restarts below.
        followMarkerByBookerLocation = true;
        mHandler.removeCallbacks(unsubscribeBookerPosition);

        // With animate true, the last known fix first jumps the camera there at MAP_ZOOM, then the
        // first fresh fix animates to its spot. With animate false, the last known fix is animated
        // to while keeping the current zoom, and no fresh fix is requested.
        if(animate) {
            RxLocationHelperImpl.get().locationsWithMinInterval(propertiesProvider.getRequestCoordinatesMinDelay())
                    .first()
                    .subscribe(this::moveToFirstLocation, RxErrorActions.logError());
        }

        showBookerPositionTrack();

        RxLocationHelperImpl.get().getLastKnownLocation()
                .first()
                .subscribe((location) -> onLastKnownLocationReceived(animate, location), (e) -> onLocationFailed(animate, e));
    }

    private void moveToFirstLocation(Location location) {
        moveGoogleMap(location, true, false);
    }

    private void onLastKnownLocationReceived(boolean animate, Location location) {
        // Both flags are the inverse of animate; see the trace in moveToCurrentLocation.
        moveGoogleMap(location, !animate, !animate);
        analyticsPresenter.logBookingPickupEvent("PickerGeo");
    }

    private void onLocationFailed(boolean animate, Throwable e) {
        // Only a non-animated request with location services off shows the location dialog. Every
        // other failure falls back to the default position at zoom 9. The error is logged in both
        // cases.
        boolean locationAttainable = LocationUtils.isLocationEnabled(getBaseActivity());
        if (!animate && !locationAttainable) {
            IDialogLocationHelper iDialogLocationHelper = new IDialogLocationHelper(getBaseActivity());
            ((PickupScreenActivity)getActivity()).showDialogFragment(iDialogLocationHelper.getDialogFragment());
        } else {
            moveGoogleMap(null, !animate, !animate);
        }
        RxErrorActions.logError().call(e);
    }

    private Boolean isFollowingBooker(Location l) {
        return followMarkerByBookerLocation;
    }

    private Boolean hasActivity(Location l) {
        return getActivity() != null;
    }

    private Boolean hasMovedSignificantly(Location location) {
        // Location.distanceTo returns metres. The first fix always passes; after that, with a
        // minimum of 50, a 30 m move is dropped and a 60 m move moves the camera.
        return lastKnownLocation == null || lastKnownLocation.distanceTo(location) > propertiesProvider.getRequestCoordinatesMinDistance();
    }

    private void moveGoogleMap(Location location, boolean animate, boolean keepCurrentZoom) {
        // A null location selects the injected default position at DEFAULT_LOCATION_MAP_ZOOM. The
        // animated path and keepCurrentZoom read googleMap directly, so they need onMapReady to
        // have run.
        CameraUpdate cameraUpdate;
        if(location != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), keepCurrentZoom ? googleMap.getCameraPosition().zoom : MAP_ZOOM);
        } else {
            cameraUpdate = CameraUpdateFactory
                    .newLatLngZoom(position, DEFAULT_LOCATION_MAP_ZOOM);
        }

        if(animate) {
            animateCamera(cameraUpdate);
        } else {
            if(googleMap != null) {
                googleMap.moveCamera(cameraUpdate);
            }
        }
    }

    // Posted for the follow duration so that following ends by itself. moveToCurrentLocation
    // removes it before posting again.
    private Runnable unsubscribeBookerPosition = () -> stopBookerFollowing();

    private void showBookerPositionTrack() {
        // Only one tracking subscription is kept; a running one is unsubscribed before the new one
        // starts.
        if(bookerPositionSubscription != null && !bookerPositionSubscription.isUnsubscribed()) bookerPositionSubscription.unsubscribe();

        // Every non-null fix received while the fragment has an activity updates the marker. Only
        // fixes taken while following, and far enough from the last one, move the camera. Once the
        // follow window ends, the marker keeps updating but the camera stays put.
        bookerPositionSubscription = RxLocationHelperImpl
                .get().locationsWithMinInterval(propertiesProvider.getRequestCoordinatesMinDelay())
                .filter((l) -> l != null)
                .filter((l) -> hasActivity(l))
                .doOnNext((l) -> showBookerPosition(l))
                .filter((l) -> isFollowingBooker(l))
                .filter((l) -> hasMovedSignificantly(l))
                .subscribe((l) -> onBookerLocationUpdated(l), RxErrorActions.logError());

        mHandler.postDelayed(unsubscribeBookerPosition, propertiesProvider.getFollowUserDuration());
    }

    private void stopBookerFollowing() {
        followMarkerByBookerLocation = false;
    }

    private void onBookerLocationUpdated(Location location) {
        // Storing the fix makes it the base for the next distance check. The camera animates there
        // and keeps the user's zoom.
        lastKnownLocation = location;
        moveGoogleMap(lastKnownLocation, true, true);
    }

    private void showBookerPosition(Location location) {
        // The first fix adds the marker centred on the point. Later fixes animate it over
        // anim_duration.
        if(bookerPosition == null) {
            Bitmap icon = CollectionUtils.getBitmap(getContext(), R.drawable.ic_user_location);
            GoogleMap googleMap = this.googleMap;
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f);
            options.position(new LatLng(location.getLatitude(), location.getLongitude()));
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
            bookerPosition = googleMap.addMarker(options);
        } else {
            MarkerAnimator.animateMarkerTo(mHandler, bookerPosition, new LatLng(location.getLatitude(), location.getLongitude()), getResources().getInteger(R.integer.anim_duration));
        }
    }

    @Override
    public void showError(BookingException exception) {
        // The dialog appears only for a non-null exception, but booking is marked not available
        // either way.
        if(exception != null) {
            ((PickupScreenActivity)getActivity()).showDialogFragment(MessageDialogFragment.newInstance(DialogOptions.create().setException(exception).setTitle(getString(R.string.error_title)), null));
        }
        setNotAvailable();
    }

    @Override
    public void showWarning(String warning, boolean instantBookingAllowed) {
        informationView.setText(warning);
        ViewUtils.show(informationContainer);
        adapterWrapper.setError(true);

        // A tap on the warning dials support only when instant booking is allowed.
        RxView.clicks(informationContainer)
                .compose(ViewTransformers.debounceClicks())
                .filter((v) -> instantBookingAllowed)
                .subscribe((v) -> dialBooker(v));
    }

    @Override
    public void hideWarning() {
        ViewUtils.hide(informationContainer);
        adapterWrapper.setError(false);
    }

    @Override
    public void showCheckBookingAvailabilityError(boolean instantBookingAllowed) {
        // Everything is disabled first. Then the later button alone goes back to state 0 when
        // instant booking is allowed, and stays at 2 otherwise.
        setBookingNotAvailable();
        pickupLaterBtn.setState(instantBookingAllowed ? 0 : 2);
    }

    @Override
    public void showVehicles(List<VehicleInfo> vehicleInfos) {
        // Rendering waits until the map is ready.
        mapObservableProvider.getMapReadyObservable()
                .subscribe((map) -> renderVehicles(vehicleInfos, map));
    }

    private void renderVehicles(List<VehicleInfo> vehicleInfos, GoogleMap googleMap) {
        vehicleMapRenderer.render(googleMap, vehicleInfos);
    }

    private Place getSelectedPlace() {
        return pickupPresenter.getPlace();
    }

    // Keeps the collapsed and expanded adapters on the same list and forwards every state change
    // to both, passing each its own pager. bind must run before set, setProgress, setError or
    // setResponseTime, since those use the pagers.
    private static class ServiceAdapterWrapper {
        private ViewPager carsViewCollapsed;
        private ViewPager carsViewExpanded;
        private ServicesAdapter smallAdapter;
        private ServicesAdapter expandedAdapter;

        private ServiceAdapterWrapper(ServicesAdapter smallAdapter, ServicesAdapter expandedAdapter) {
            this.smallAdapter = smallAdapter;
            this.expandedAdapter = expandedAdapter;
        }

        public static ServiceAdapterWrapper create() {
            ServicesAdapter smallAdapter = new ServicesAdapter<>(new CollapsedServiceAdapterDelegate());
            ServicesAdapter expandedAdapter = new ServicesAdapter<>(new ExpandedServiceAdapterDelegate());
            return new ServiceAdapterWrapper(smallAdapter, expandedAdapter);
        }

        public ServiceAdapterWrapper setOnClickListener(OnViewPagerClickListener onClickListener) {
            smallAdapter.setOnClickListener(onClickListener);
            expandedAdapter.setOnClickListener(onClickListener);
            return this;
        }

        public ServiceAdapterWrapper bind(ViewPager carsViewCollapsed, ViewPager carsViewExpanded) {
            this.carsViewCollapsed = carsViewCollapsed;
            this.carsViewExpanded = carsViewExpanded;
            carsViewCollapsed.setAdapter(smallAdapter);
            carsViewExpanded.setAdapter(expandedAdapter);
            return this;
        }

        public void set(List<BookingService> bookingServices) {
            smallAdapter.setData(bookingServices);
            expandedAdapter.setData(bookingServices);
            // Keeping all pages created lets state updates reach every card. ViewPager raises a
            // limit below 1 to 1, so an empty list still gives 1.
            carsViewCollapsed.setOffscreenPageLimit(bookingServices.size());
            carsViewExpanded.setOffscreenPageLimit(bookingServices.size());
        }

        public BookingService getItem(int pos) {
            // Read from the collapsed adapter; both adapters hold the same list, so a position
            // means the same service in each.
            return (BookingService)smallAdapter.getItem(pos);
        }

        public void notifyDataSetChanged(int activePosition) {
            smallAdapter.setActivePage(activePosition);
            expandedAdapter.setActivePage(activePosition);
        }

        public void setProgress(boolean progress) {
            smallAdapter.setProgress(progress, carsViewCollapsed);
            expandedAdapter.setProgress(progress, carsViewExpanded);
        }

        public void setError(boolean error) {
            smallAdapter.setError(error, carsViewCollapsed);
            expandedAdapter.setError(error, carsViewExpanded);
        }

        public void setResponseTime(String responseTime) {
            smallAdapter.setResponseTime(responseTime, carsViewCollapsed);
            expandedAdapter.setResponseTime(responseTime, carsViewExpanded);
        }
    }
}
