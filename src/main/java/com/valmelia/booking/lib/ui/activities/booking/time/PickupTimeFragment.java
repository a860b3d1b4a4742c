/*
 * Runs the pickup-time screen: an optional map with a pickup marker, a time picker, and a
 * flight-check or prebook panel whose contents the presenter drives through the view callbacks
 * below. The code must run in a set order. onCreate parses the arguments, onCreateView inflates
 * and caches the views and sets up the map, and onViewCreated initialises the presenter and
 * subscribes to map readiness. Clicks and activity results go to the presenter. Its answers come
 * back as visibility and text changes. A chosen booking date or an error dialog is passed to the
 * host, which must be a PickupTimeActivity.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.core.BooleanIds;
import com.valmelia.booking.ids.DimenIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.time.extratime.ExtraTimePickerActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.TimePickerView;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.Calendar;
import java.util.Date;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class PickupTimeFragment extends BaseFragment implements PickupTimeView {
	public static final String TAG = PickupTimeFragment.class.getName();

	private SupportMapFragment mapFragment;
    /**
     * Stays null until the map-ready stream delivers a map. Until then showAddress only sets the
     * address text and adds no marker.
     */
    private com.google.android.gms.maps.GoogleMap googleMap;

    private PickupTimeArguments args;
	@Inject
	BookingDatabaseHelper database;
	/**
	 * Receives every click and activity result. onViewCreated hands it the injected services and
	 * parsed arguments through init.
	 */
	PickupTimePresenter presenter;
	@Inject
	WsClient wsClient;
	@Inject
	BookingPropertiesProvider propertiesProvider;
	private Button submitButton;
	private Button flightCheckButton;
	private ImageButton toggleButton;
	private TextView mapHint;
	private ViewGroup mapContainer;
	private SwipeLayout swipeLayout;
	private ViewGroup lockedContainer;
	private ViewGroup linkContainer;
	private TimePickerView timePicker;
	/**
	 * Set only when the map is visible. In map-less mode it stays null, so onViewCreated checks
	 * isMapVisible before subscribing to it.
	 */
	private com.sdoward.rxgooglemap.MapObservableProvider mapObservable;
	private LinearLayout flightCheckLayout;
	private LinearLayout prebookLayout;
	private FrameLayout pickerFrame;
	private TextView flightNumberText;
	private TextView addressText;
	private EditText addressInput;
	private TextView holdOffText;
	private LinearLayout holdOffLayout;
	private TextView flightInfoText;
	private TextView extraTimeText;
	private TextView flightStatusText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Parsed here from the bundle given to newInstance, so that onCreateView and onViewCreated
		// can both read it.
		args = new PickupTimeArguments(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(ViewIds.fragment_pickup_time, container, false);
		// Must run before the branches below, which change the visibility of the fields it looks
		// up.
		injectViews(result);

		if (args.isMapVisible()) {
			// On a fresh start a new map fragment is added. After recreation the child fragment
			// manager has restored the old one, so it is found by its tag instead of adding a
			// second map.
			if (savedInstanceState == null) {
				mapFragment = SupportMapFragment.newInstance();
				androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.add(ResourceIds.map_container, mapFragment, SupportMapFragment.class.getName());
				// commitNow applies the add at once rather than scheduling it, so the map fragment
				// is in place when it is wrapped below.
				ft.commitNow();
			} else {
				mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
			}
			mapObservable = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);
		} else {
			// Without a map, the container, swipe layout and hint are hidden, and mapObservable is
			// left null.
			mapContainer.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			mapHint.setVisibility(View.GONE);
		}

		return result;
	}

	/**
	 * Called once the map is ready. It stores the map, pads the top by the map_top_padding
	 * dimension and turns off the map toolbar. It then asks the presenter for the location again,
	 * because now showAddress can place the marker.
	 */
	public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
		this.googleMap = googleMap;
        int topOffset = (int) getResources().getDimension(DimenIds.map_top_padding);
        googleMap.setPadding(0, topOffset, 0, 0);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
		presenter.showMapLocation();
	}

	@Override
	public void openFlightDetails(BookingStop stop, Date arrivalDate) {
		Intent intent = FlightDetailsActivity.newIntent(getBaseActivity(), stop, arrivalDate);
		// Request code 1 is matched in onActivityResult, which unpacks the flight data returned.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The is_small_device_rotated resource lets the presenter skip applying the default
		// hold-off on that device class.
		presenter.init(wsClient, args, propertiesProvider, database, getResources().getBoolean(BooleanIds.is_small_device_rotated));

		if (args.isMapVisible()) {
			mapObservable.getMapReadyObservable().subscribe(this::onMapReady);
			// Runs right after subscribing. If the map is not ready yet, only the address text is
			// shown, and onMapReady repeats the request later.
			presenter.showAddressLocation();
		}
	}

	@Override
	public void setAddressVisible(boolean visible) {
		addressInput.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFlightCheckButtonVisible(boolean visible) {
		flightCheckButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFlightCheckLayoutVisible(boolean visible) {
		flightCheckLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showExtraTimeText(String flightNumber) {
		extraTimeText.setVisibility(View.VISIBLE);
		extraTimeText.setText(getString(StringIds.flight_departure_airport, flightNumber));
	}

	@Override
	public void showAddress(String address, double lat, double lon) {
		addressText.setText(address);

		if (googleMap != null) {
			com.google.android.gms.maps.model.LatLng location = new com.google.android.gms.maps.model.LatLng(lat, lon);
			Bitmap markerIcon = CollectionUtils.toBitmap(getResources().getDrawable(DrawableIds.pickup_marker));
            com.google.android.gms.maps.GoogleMap map = googleMap;
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(location);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerIcon));
            map.addMarker(markerOptions);

			googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 14));
		}
	}

	@Override
	public void setFlightNumber(String number) {
		flightNumberText.setText(number);
	}

	@Override
	public void showHoldOff(String date) {
		holdOffLayout.setVisibility(View.VISIBLE);
		holdOffText.setText(date);
	}

	@Override
	public void hideHoldOff() {
		holdOffLayout.setVisibility(View.GONE);
	}

	@Override
	public void applyBookingDate(BookingDate bookingDate, int timeDiffMinutes, boolean autoTime, String flightNumber, BookingStop stop, String flightDepartureAiport) {
		// The cast requires the host to be PickupTimeActivity. Any other host throws
		// ClassCastException here.
		PickupTimeActivity activity = (PickupTimeActivity) getActivity();
		activity.applyBookingDate(bookingDate, timeDiffMinutes, autoTime, flightNumber, stop, flightDepartureAiport);
	}

	@Override
	public void showBookingError(BookingException exception, boolean needRetry) {
		DialogOptions options = DialogOptions.create().setException(exception);
		if (needRetry) {
			options.addButton(new ButtonItem(getString(StringIds.button_continue), 0));
		}

		PickupTimeActivity activity = (PickupTimeActivity) getActivity();
		activity.showMessageDialog(MessageDialogFragment.newInstance(options, which -> onDialogResult(which)));
	}

	@Override
	public void setPickerLimits(Calendar minDate, Calendar date, Calendar maxDate) {
		// Sets the minimum, then the selection, then the maximum, and only then calls refresh so
		// the picker redraws with all three limits.
		TimePickerView pickerView = timePicker;
		pickerView.setMinDate(minDate);
		pickerView.setSelectedDate(date);
		pickerView.setMaxDate(maxDate);
		pickerView.refresh();
	}

	@Override
	public void showError(BookingException e) {
		showBookingError(e, false);
	}

	@Override
	public void setAddressText(String address) {
		addressInput.setText(address);
	}

	@Override
	public void setSubmitEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
	}

	@Override
	public void setToggled(boolean isPrebookActive) {
		toggleButton.setActivated(isPrebookActive);
		if (isPrebookActive) {
			showPrebook();
		} else {
			showMapMode();
		}
	}

	@Override
	public void showProgress() {
		showDialog(ProgressDialogFragment.create());
	}

	@Override
	public void hideProgress() {
		dismissDialog(ProgressDialogFragment.class);
	}

	@Override
	public void setFlightStatusVisible(boolean visible) {
		flightStatusText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFlightStatus(String delay) {
		flightStatusText.setText(delay);
	}

	@Override
	public void showPrebook() {
		prebookLayout.setVisibility(View.VISIBLE);
		pickerFrame.setVisibility(View.GONE);
		flightInfoText.setVisibility(View.GONE);
	}

	@Override
	public void showMapMode() {
		prebookLayout.setVisibility(View.GONE);
		pickerFrame.setVisibility(View.VISIBLE);
		flightInfoText.setVisibility(View.VISIBLE);
		flightStatusText.setVisibility(View.GONE);
		extraTimeText.setVisibility(View.GONE);
	}

	@Override
	public void openExtraTimePicker(int extraTime) {
		Intent intent = ExtraTimePickerActivity.newIntent(getBaseActivity(), extraTime);
		// Request code 2 returns the chosen minutes under the "minutes" extra.
		startActivityForResult(intent, 2);
	}

	private void injectViews(View result) {
		mapContainer = (ViewGroup) result.findViewById(ResourceIds.map_container);
		addressText = (TextView) result.findViewById(ResourceIds.address_text);
		flightCheckButton = (Button) result.findViewById(ResourceIds.flight_check_button);
		submitButton = (Button) result.findViewById(ResourceIds.submit_button);
		timePicker = (TimePickerView) result.findViewById(ResourceIds.time_picker);
		swipeLayout = (SwipeLayout) result.findViewById(ResourceIds.swipe_layout);
		lockedContainer = (ViewGroup) result.findViewById(ResourceIds.locked_container);
		linkContainer = (ViewGroup) result.findViewById(ResourceIds.link_container);
		// Swiping and the locked container are disabled, so the swipe layout cannot be moved by a
		// gesture.
		swipeLayout.setSwipeEnabled(false);
		lockedContainer.setEnabled(false);
		mapHint = (TextView) result.findViewById(ResourceIds.map_hint);
		toggleButton = (ImageButton) result.findViewById(ResourceIds.toggle_button);
		flightCheckLayout = (LinearLayout) result.findViewById(ResourceIds.flight_check_layout);
		prebookLayout = (LinearLayout) result.findViewById(ResourceIds.prebook_layout);
		holdOffLayout = (LinearLayout) result.findViewById(ResourceIds.hold_off_layout);
		pickerFrame = (FrameLayout) result.findViewById(ResourceIds.picker_frame);
		flightNumberText = (TextView) result.findViewById(ResourceIds.flight_number_text);
		addressInput = (EditText) result.findViewById(ResourceIds.address_input);
		holdOffText = (TextView) result.findViewById(ResourceIds.hold_off_text);
		flightInfoText = (TextView) result.findViewById(ResourceIds.flight_info_text);
		extraTimeText = (TextView) result.findViewById(ResourceIds.extra_time_text);
		flightStatusText = (TextView) result.findViewById(ResourceIds.flight_status_text);

		// Each clickable view gets its own stream, passed through ViewTransformers.debounceClicks
		// before reaching its handler.
		RxView.clicks(linkContainer)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onLinkClicked);
		RxView.clicks(addressInput)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onAddressClicked);
		RxView.clicks(submitButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onHoldOffClicked);
		RxView.clicks(flightCheckButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onPrebookClicked);
		RxView.clicks(flightCheckLayout)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onFlightLayoutClicked);
		RxView.clicks(toggleButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(this::onToggleButtonClicked);
	}

	private void onLinkClicked(Void ignored) {
		presenter.linkToPickup();
	}

	/**
	 * Tapping the address input does not start text entry. It opens the extra-time picker, since
	 * setAddressText fills this field with the hold-off value.
	 */
	private void onAddressClicked(Void ignored) {
		presenter.onExtraTimeClicked();
	}

	/**
	 * Sends the picker's current value. The presenter uses it only when prebook is off; otherwise
	 * it uses the arrival date.
	 */
	private void onHoldOffClicked(Void ignored) {
		presenter.prebookAt(timePicker.get());
	}

	/**
	 * prebook passes a null date, so with prebook off the booking date is built from null.
	 */
	private void onPrebookClicked(Void ignored) {
		presenter.prebook();
	}

	/**
	 * The flight-check layout and the toggle button both flip the same toggle.
	 */
	private void onFlightLayoutClicked(Void ignored) {
		toggleFlightCheck();
	}

	private void onToggleButtonClicked(Void view) {
		toggleFlightCheck();
	}

	/**
	 * Id 0 is the continue button that showBookingError adds only when a retry is allowed.
	 */
	private void onDialogResult(int which) {
		if (which == 0) {
			presenter.applyCurrentSelection();
		}
	}

	/**
	 * The bundle is turned into PickupTimeArguments in onCreate, so the arguments must be set
	 * before the fragment is attached.
	 */
	public static PickupTimeFragment newInstance(Bundle args) {
		PickupTimeFragment fragment = new PickupTimeFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Flips the button's activation first, then reports the new state. The presenter's setPrebook
	 * then swaps the panels through showPrebook or showMapMode.
	 */
	private void toggleFlightCheck() {
		toggleButton.setActivated(!toggleButton.isActivated());
		presenter.setPrebook(toggleButton.isActivated());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Unknown request codes go to the superclass.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the data intent is read without a null check, so it must be
					// present. Int extras that are missing default to 0.
					Date arrivalDate = (Date) data.getSerializableExtra("date");
					String departureAirport = data.getStringExtra("departureAirport");
					int flightDelay = data.getIntExtra("flightDelay", 0);
					String flightNumber = data.getStringExtra("flight_number");
					FlightStatus flightStatus = (FlightStatus) data.getSerializableExtra("flightStatus");
					Address correctedAddress = data.getParcelableExtra("address");
					presenter.onFlightDataReceived(arrivalDate, flightNumber, flightStatus, correctedAddress, departureAirport, flightDelay);
				}
				break;

			case 2:
				if (resultCode == Activity.RESULT_OK) {
					int minutes = data.getIntExtra("minutes", 0);
					presenter.onExtraTimeSelected(minutes);
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
