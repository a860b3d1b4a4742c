/*
 * Runs the booking confirmation screen: a collapsing header over a map, a list of stops, a list of
 * references, and rows for time, payment, promo and passenger details. onCreateView calls
 * initViews, which binds the views, creates or restores the child map fragment, and turns each
 * row's clicks into debounced calls on ConfirmBookingPresenter. onViewCreated then passes the
 * injected services to the presenter fields and hands over the booking stored in the arguments.
 * The presenter updates the screen through the many view-interface setters. Editors are opened
 * with startActivityForResult under numeric request codes, and onActivityResult matches each code
 * to a presenter callback. Map drawing waits until the map is ready and its view has been laid
 * out.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.judopay.model.Receipt;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.decorators.booking.CreditCardPolicy;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingServiceRange;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CardSecureProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.PriceService;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.BackPressHandler;
import com.valmelia.booking.lib.ui.activities.TransferFlightDetailsActivity;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardView;
import com.valmelia.booking.lib.ui.activities.account.registration.SuccessDialogFragment;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;
import com.valmelia.booking.lib.ui.activities.booking.booker.BookerEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsPresenter;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsView;
import com.valmelia.booking.lib.ui.activities.booking.details.ReferencesAdapter;
import com.valmelia.booking.lib.ui.activities.booking.details.StopsAdapter;
import com.valmelia.booking.lib.ui.activities.booking.extras.BookingExtrasActivity;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.PayByLoyaltyCardActivity;
import com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentSelectorActivity;
import com.valmelia.booking.lib.ui.activities.booking.notes.InputActivity;
import com.valmelia.booking.lib.ui.activities.booking.passengers.PassengersEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.promo.PromoActivity;
import com.valmelia.booking.lib.ui.activities.booking.references.ReferencesActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import com.valmelia.booking.lib.ui.dialogs.BaseDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.BookingServicesDialog;
import com.valmelia.booking.lib.ui.dialogs.DialogListener;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.BookingNotes;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.ui.view.DividerDecoration;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.lib.ui.view.PromoView;
import com.valmelia.booking.lib.ui.view.RouteHelper;
import com.valmelia.booking.lib.ui.view.ViewWrapper;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.AppBarLayoutHelper;
import com.valmelia.booking.lib.utils.ClickableLinkMovementMethod;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.FieldManager;
import com.valmelia.booking.lib.utils.Linkifier;
import com.valmelia.booking.lib.utils.TextLayoutUtils;
import com.valmelia.booking.lib.utils.TextViewUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.ItemTouchObservables;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * @see ConfirmBookingPresenter
 */
public class ConfirmBookingFragment extends com.valmelia.booking.ui.card.SecureAddCardFragment implements BookingDetailsView, BookingSourceView,
        ConfirmBookingView, BackPressHandler, DialogListener, ViewWrapper.Callback, com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultView {

    /**
     * Log tag passed to every ApplicationLog call in the payment and pre-auth handlers.
     */
    public static final String TAG = ConfirmBookingFragment.class.getSimpleName();
    /**
     * Tag of the child map fragment. initViews adds the fragment under this tag on a fresh start
     * and looks it up by this tag after recreation; onMapReady looks it up again to reach its
     * view.
     */
    private static final String mapFragmentTag = SupportMapFragment.class.getName();

    /**
     * Bound in onViewCreated to presenter.getBookingState() and the shared formatter, after
     * presenter.init has run.
     */
    @Inject
    private ConfirmViewModel confirmViewModel;
    @Inject
    private LoginManager loginManager;
    @Inject
    private BookingDatabaseHelper database;
    @Inject
    private PriceService priceService;
    @Inject
    private WsClient wsClient;
    @Inject
    private CreditCardPolicy creditCardPolicy;
    @Inject
    private RouteHelper routeHelper;
    @Inject
    private CreditCardManager creditCardManager;
    @Inject
    private SyncProcessor.SyncNotificator syncNotificator;
    @Inject
    private BookingPropertiesProvider propertiesProvider;
    /**
     * Used in three places: returned from getCardSecureProvider, passed to presenter.init, and
     * used in onActivityResult to compare result codes and to pull receipt ids and exceptions out
     * of the secure-payment results.
     */
    @Inject
    private CardSecureProvider cardSecureProvider;
    /**
     * Passed as the last argument of detailsRouter.init in onViewCreated; this fragment does not
     * read it anywhere else.
     */
    @Inject
    private AppConfig responseRangeProvider;

    /**
     * Turns a BookingException into the text that showErrorInTitle puts in the header title.
     */
    private ErrorMessageResolver errorMapper = new ErrorMessageResolver();

    @SuppressWarnings("all") private TextView errorText;

    @SuppressWarnings("all") private PromoView promoView;

    @SuppressWarnings("all") private TextView tripSummaryText;
    @SuppressWarnings("all") private TextView titleText;
    @SuppressWarnings("all") private TextView promoCodeText;
    @SuppressWarnings("all") private TextView promoTitleText;
    @SuppressWarnings("all") private ImageView promoIcon;
    @SuppressWarnings("all") private ImageView iconImage;
    @SuppressWarnings("all") private TextView secondaryText;
    @SuppressWarnings("all") private TextView flightText;
    @SuppressWarnings("all") private TextView routeText;
    @SuppressWarnings("all") private TextView termsText;
    @SuppressWarnings("all") private TextView dateText;
    @SuppressWarnings("all") private TextView timeText;
    /**
     * Wraps dateText and the two time dividers. showTimeError sets its error state and
     * finishScreen clears it; in both cases timeText then copies dateText's colours.
     */
    private FieldManager timeFieldManager;
    @SuppressWarnings("all") private TextView contactText;
    @SuppressWarnings("all") private TextView paymentText;
    @SuppressWarnings("all") private TextView paymentNoteText;
    /**
     * Wraps paymentNoteText and the two payment dividers. setPaymentMethod clears its error state
     * and showPaymentMethodMissing sets it, and each also rewrites the note text.
     */
    private FieldManager paymentFieldManager;
    @SuppressWarnings("all") private TextView pickupText;
    /**
     * Wraps pickupText with pickupIcon and pickupDivider. showPickupError and clearPickupError
     * toggle its error state; setPickupLinkState and finishScreen switch it between LINK and
     * NORMAL.
     */
    private FieldManager pickupFieldManager;
    @SuppressWarnings("all") private TextView ratingText;
    @SuppressWarnings("all") private TextView payNoteText;
    @SuppressWarnings("all") private TextView reviewText;
    @SuppressWarnings("all") private TextView fareNoteText;
    @SuppressWarnings("all") private TextView passengerNameText;
    @SuppressWarnings("all") private TextView passengerPhoneText;
    @SuppressWarnings("all") private TextView quantityText;

    private EchoToolbar toolbar;
    @SuppressWarnings("all") private AppBarLayout appBarLayout;
    @SuppressWarnings("all") private BookingNotes notesView;

    @SuppressWarnings("all") private ProgressButton confirmButton;
    @SuppressWarnings("all") private View buttonSpacer;

    private ReferencesAdapter referencesAdapter;
    /**
     * Built in initViews from the child SupportMapFragment. onViewCreated subscribes to it once
     * for map setup in onMapReady, and mapObservable combines it with mapReadySubject for every
     * route draw.
     */
    private com.sdoward.rxgooglemap.MapObservableProvider mapReadyObservable;
    /**
     * Holds the overlays of the most recent draw. Each drawRoute or drawRouteBounds call replaces
     * it, and clearRoute empties it.
     */
    private List<com.google.android.gms.maps.model.Marker> markers = new ArrayList<>();

    @SuppressWarnings("all") private NestedScrollView scrollView;
    @SuppressWarnings("all") private RecyclerView passengersList;
    @SuppressWarnings("all") private StopsAdapter passengersAdapter;
    @SuppressWarnings("all") private RecyclerView extrasList;
    /**
     * Last view emitted by passengersAdapter.openedViews() and returned from getCurrentAnchorView.
     * It stays null until the adapter emits for the first time.
     */
    @SuppressWarnings("all") private View currentAnchorView;
    /**
     * Receives an event on every global layout of the map fragment's view. Being a
     * BehaviorSubject, it replays the latest event, so a draw requested after the first layout
     * still goes through at once.
     */
    private BehaviorSubject<Void> mapReadySubject = BehaviorSubject.create();


    @SuppressWarnings("all") private ViewGroup titleContainer;
    @SuppressWarnings("all") private ViewGroup summaryContainer;
    @SuppressWarnings("all") private ViewGroup flightContainer;
    @SuppressWarnings("all") private ViewGroup flightContainerAlt;
    @SuppressWarnings("all") private ViewGroup timeContainer;
    @SuppressWarnings("all") private ViewGroup confirmContainer;
    @SuppressWarnings("all") private ViewGroup bottomContainer;
    @SuppressWarnings("all") private ViewGroup notesContainer;
    @SuppressWarnings("all") private ViewGroup extrasContainer;
    @SuppressWarnings("all") private ViewGroup extraInfoContainer;
    @SuppressWarnings("all") private ViewGroup passengerContainer;
    @SuppressWarnings("all") private ViewGroup voucherContainer;

    @SuppressWarnings("all") private ViewGroup pickupContainer;
    @SuppressWarnings("all") private ViewGroup addressesContainer;
    @SuppressWarnings("all") private TextView fromAddressText;
    @SuppressWarnings("all") private TextView viaAddressText;
    @SuppressWarnings("all") private TextView toAddressText;
    @SuppressWarnings("all") private ViewGroup bookerContainer;
    @SuppressWarnings("all") private ViewGroup fareContainer;
    @SuppressWarnings("all") private ViewGroup checkoutContainer;
    @SuppressWarnings("all") private ViewGroup loyaltyContainer;
    @SuppressWarnings("all") private ViewGroup loyaltyPanel;
    @SuppressWarnings("all") private ViewGroup extrasPanel;

    @SuppressWarnings("all") private ImageView pickupIcon;
    @SuppressWarnings("all") private View pickupDivider;
    @SuppressWarnings("all") private View timeDivider;
    @SuppressWarnings("all") private View timeDividerAlt;
    @SuppressWarnings("all") private View paymentDivider;
    @SuppressWarnings("all") private View paymentDividerAlt;
    @SuppressWarnings("all") private View discountDivider;
    @SuppressWarnings("all") private View mapDivider;
    @SuppressWarnings("all") private ImageView arrowImage;
    @SuppressWarnings("all") private TextView checkoutText;
    @SuppressWarnings("all") private TextView checkoutNoteText;
    @SuppressWarnings("all") private TextView discountText;
    @SuppressWarnings("all") private TextView priceDetailText;

    /**
     * Package-private collaborators, none assigned in this class. onViewCreated dereferences all
     * four, so they must be set before the view is created. detailsRouter answers promo-info
     * clicks directly, cardPresenter and detailsRouter are handed to presenter, and loginPolicy
     * receives the add-card results.
     */
    BookingDetailsPresenter detailsRouter;
    BookingSource cardPresenter;
    ConfirmBookingPresenter presenter;
    AddCreditCardResultPresenter loginPolicy;

    // dialog result listeners
    private MessageDialogFragment.ButtonListener closeDialogListener = this::onDialogResult;

    /**
     * Called from onCreateView before the root view is returned, so every view field, adapter and
     * click subscription exists by the time onViewCreated runs. state is the saved instance state;
     * it decides whether the map fragment is created or looked up.
     */
    private void initViews(View view, Bundle state) {
        passengersList = (RecyclerView) view.findViewById(R.id.passengers_list);
        // Nested scrolling is turned off so the stops list does not handle nested scroll itself
        // and scrolls as part of the enclosing NestedScrollView.
        passengersList.setNestedScrollingEnabled(false);
        // This layout manager's orientation is also used for the divider on extrasList further
        // down; both lists use a default, vertical LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        passengersList.setLayoutManager(layoutManager);
        passengersAdapter = new StopsAdapter(true);
        passengersList.addItemDecoration(new DividerDecoration(view.getContext(), layoutManager.getOrientation(), R.drawable.list_divider));
        // Drag reordering of stops is enabled only when the stops_reorder_enabled resource is
        // true. Long clicks from the adapter start the drag, and onRecyclerAction forwards the
        // moves.
        if (getResources().getBoolean(R.bool.stops_reorder_enabled)) {
            ItemTouchObservables.dragEvents(passengersList, passengersAdapter.longClicks())
                    .subscribe(this::onRecyclerAction);
        }
        // The filter drops clicks whose holder reports position -1 (RecyclerView.NO_POSITION),
        // which happens once a holder is no longer bound to an item. Without it,
        // presenter.onPassengerEdit would receive -1 as an index.
        passengersAdapter.clicks()  .compose(ViewTransformers.debounceClicks())
                                        .filter(item -> item.getAdapterPosition() > -1)
                                        .subscribe(this::onPassengerEdit);
        passengersAdapter.actions().compose(ViewTransformers.debounceClicks())
                                        .subscribe(this::onPassengerSelected);
        // Only stores the latest opened view; getCurrentAnchorView hands it out on request.
        passengersAdapter.openedViews().subscribe(this::onCommentOpened);
        passengersList.setAdapter(passengersAdapter);
        extrasList = (RecyclerView) view.findViewById(R.id.extras_list);
        extrasList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        referencesAdapter = new ReferencesAdapter(true);
        // Reuses the stops list's layoutManager only to read the orientation for this divider;
        // extrasList has its own layout manager.
        extrasList.addItemDecoration(new DividerDecoration(view.getContext(), layoutManager.getOrientation(), R.drawable.list_divider));
        // Each debounced click on a reference emits that item's index, and onExtrasSelected passes
        // it to presenter.onExtrasSelected.
        referencesAdapter.itemClicks().compose(ViewTransformers.debounceClicks())
                             .subscribe(this::onExtrasSelected);
        extrasList.setAdapter(referencesAdapter);

        titleContainer = (ViewGroup) view.findViewById(R.id.title_container);
        titleText = (TextView) titleContainer.findViewById(R.id.title_text);
        promoView = (PromoView) view.findViewById(R.id.main_promo_view);
        tripSummaryText = (TextView) view.findViewById(R.id.trip_summary_text);
        errorText = (TextView) view.findViewById(R.id.error_text);

        summaryContainer = (ViewGroup) view.findViewById(R.id.summary_container);
        routeText = (TextView) view.findViewById(R.id.route_text);
        arrowImage = (ImageView) view.findViewById(R.id.arrow_image);

        notesContainer = (ViewGroup) view.findViewById(R.id.notes_container);
        contactText = (TextView) view.findViewById(R.id.booking_contact_text);
        ratingText = (TextView) view.findViewById(R.id.rating_text);
        notesView = (BookingNotes) view.findViewById(R.id.notes_view);

        extrasContainer = (ViewGroup) view.findViewById(R.id.extras_container);
        extraInfoContainer = (ViewGroup) view.findViewById(R.id.map_divider);

        passengerContainer = (ViewGroup) view.findViewById(R.id.passenger_container);
        passengerNameText = (TextView) view.findViewById(R.id.passenger_name_text);
        passengerPhoneText = (TextView) view.findViewById(R.id.passenger_phone_text);

        pickupContainer = (ViewGroup) view.findViewById(R.id.pickup_container);

        fareContainer = (ViewGroup) view.findViewById(R.id.fare_container);
        flightText = (TextView) view.findViewById(R.id.flight_number_text);
        secondaryText = (TextView) view.findViewById(R.id.secondary_text);
        fareNoteText = (TextView) view.findViewById(R.id.fareNoteText);
        promoTitleText = (TextView) view.findViewById(R.id.title_text_voucher);

        iconImage = (ImageView) view.findViewById(R.id.voucherExpiredIcon);
        paymentText = (TextView) view.findViewById(R.id.payment_text);
        bookerContainer = (ViewGroup) view.findViewById(R.id.booker_container);
        quantityText = (TextView) view.findViewById(R.id.count_text);
        flightContainer = (ViewGroup) view.findViewById(R.id.flight_container);
        timeContainer = (ViewGroup) view.findViewById(R.id.pickup_booking_container);

        flightContainerAlt = (ViewGroup) view.findViewById(R.id.trip_text);
        extrasPanel = (ViewGroup) view.findViewById(R.id.extras_panel);

        pickupText = (TextView) view.findViewById(R.id.wifiSsidText);
        pickupIcon = (ImageView) view.findViewById(R.id.pickup_icon);
        pickupDivider = view.findViewById(R.id.starved_divider);
        // After this call the pickup row's error and link states change only through
        // pickupFieldManager.
        pickupFieldManager = FieldManager.create(pickupText, false, pickupIcon, pickupDivider);

        promoIcon = (ImageView) view.findViewById(R.id.reissue_text);
        voucherContainer = (ViewGroup) view.findViewById(R.id.voucher_container);

        dateText = (TextView) view.findViewById(R.id.ios_browser_text);
        timeText = (TextView) view.findViewById(R.id.version_text);
        timeDivider = view.findViewById(R.id.not_responding_divider);
        timeDividerAlt = view.findViewById(R.id.main_divider);
        // The time field manager is created with dateText as its text view; timeText is recoloured
        // separately in showTimeError and finishScreen.
        timeFieldManager = FieldManager.create(dateText, false, timeDividerAlt, timeDivider);

        addressesContainer = (ViewGroup) view.findViewById(R.id.addresses_container);
        fromAddressText = (TextView) view.findViewById(R.id.from_address_text);
        viaAddressText = (TextView) view.findViewById(R.id.via_address_text);
        toAddressText = (TextView) view.findViewById(R.id.to_address_text);
        confirmContainer = (ViewGroup) view.findViewById(R.id.container);
        confirmButton = (ProgressButton) view.findViewById(R.id.button);
        buttonSpacer = view.findViewById(R.id.bottombar_divider);

        payNoteText = (TextView) view.findViewById(R.id.none);
        reviewText = (TextView) view.findViewById(R.id.gps_text);
        bottomContainer = (ViewGroup) view.findViewById(R.id.help);

        paymentNoteText = (TextView) view.findViewById(R.id.s2_noGPS);
        scrollView = (NestedScrollView) view.findViewById(R.id.map_container);

        paymentDivider = view.findViewById(R.id.starvedIcon);
        paymentDividerAlt = view.findViewById(R.id.serviceNote);

        loyaltyPanel = (ViewGroup) view.findViewById(R.id.bookingSnack);
        loyaltyContainer = (ViewGroup) view.findViewById(R.id.booking);
        priceDetailText = (TextView) view.findViewById(R.id.title_text_extras);
        discountDivider = view.findViewById(R.id.title_text_promo);
        discountText = (TextView) view.findViewById(R.id.payment_expiration_note_text);
        checkoutText = (TextView) view.findViewById(R.id.title_text_promo_info);
        mapDivider = view.findViewById(R.id.voucherHint);

        // From here on, setPaymentMethod and showPaymentMethodMissing drive the payment note's
        // error state through this manager.
        paymentFieldManager = FieldManager.create(paymentNoteText, false, paymentDividerAlt, paymentDivider);
        termsText = (TextView) view.findViewById(R.id.extras_current_promo_text);
        checkoutContainer = (ViewGroup) view.findViewById(R.id.promo_info_container);

        promoCodeText = (TextView) view.findViewById(R.id.title_text_vouchers);
        checkoutNoteText = (TextView) view.findViewById(R.id.reissue_note);

        toolbar = (EchoToolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        // The toolbar's inner Toolbar becomes the activity's support action bar.
        // getSupportActionBar() may still return null, so the display options are only set when it
        // does not.
        getBaseActivity().setSupportActionBar(toolbar.getToolbar());
        ActionBar ab = getBaseActivity().getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        // Status bar padding is applied to the toolbar, and setToolbarMinHeight adds the status
        // bar height to the collapsing layout's minimum height on API 23 and above.
        toolbar.applyStatusBarPadding();
        setToolbarMinHeight(view);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        // Swaps the toolbar background whenever the app bar changes between collapsed and other
        // states; see onAppBarStateChanged.
        AppBarLayoutHelper.attach(appBarLayout)
                .setStateListener(this::onAppBarStateChanged);

        // Each layout change of the confirm container resizes buttonSpacer to the container's
        // height, so the spacer's height follows the container's.
        RxView.layoutChanges(confirmContainer)
                .subscribe(this::updateHeaderHeight);

        SupportMapFragment mapFragment;
        // On a fresh start the map fragment is created and committed with commitNow, so it is
        // attached before MapObservableProvider wraps it. After recreation the child fragment
        // manager has already restored it, so it is looked up by tag instead; adding again would
        // create a second map.
        if (state == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.map, mapFragment, mapFragmentTag);
            transaction.commitNow();
        } else {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(mapFragmentTag);
        }
        mapReadyObservable = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);

        // Handler names follow the presenter calls, not the views. For example, flightContainer
        // clicks go to onBookClicked and timeContainer clicks go to onPaymentClicked, so check
        // this block before moving a handler.
        RxView.clicks(flightContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onBookClicked);
        RxView.clicks(promoView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPromoClicked);
        RxView.clicks(tripSummaryText)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onTimeClicked);
        // Clicks on contactText and notesView are merged and pass through one debounceClicks
        // transformer before reaching onDatesClicked.
        Observable.merge(RxView.clicks(contactText),
                RxView.clicks(notesView))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onDatesClicked);
        RxView.clicks(bookerContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onNotesClicked);
        RxView.clicks(voucherContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPassengersClicked);
        RxView.clicks(addressesContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onExtrasClicked);
        RxView.clicks(timeContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPaymentClicked);
        RxView.clicks(confirmButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPayClicked);
        RxView.clicks(paymentText)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onRefundClicked);
        RxView.clicks(passengerContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onTipClicked);
        RxView.clicks(checkoutContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPromoInfoClicked);
        // Clicks on priceDetailText and discountDivider are merged into one debounced stream that
        // calls presenter.onCheckoutClicked.
        Observable.merge(RxView.clicks(priceDetailText),
                RxView.clicks(discountDivider))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onCheckoutClicked);
        RxView.clicks(mapDivider)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPaymentNoteClicked);
    }

    /**
     * Reached through promoCodeText.post from setPromoCode, so it runs after the new text has been
     * laid out. The ellipsis check then reflects the new text. The checkout row is clickable, and
     * its note visible, only while the promo code does not fit.
     */
    private void updateCheckoutState() {
        boolean valid = TextLayoutUtils.isEllipsized(promoCodeText);
        checkoutContainer.setClickable(valid);
        checkoutNoteText.setVisibility(valid ? View.VISIBLE : View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Handlers
    ///////////////////////////////////////////////////////////////////////////

    private void onRecyclerAction(ItemTouchObservables.DragEvent dragEvent) {
        // A MoveEvent carries both holders of one step and reports their current positions. A
        // ClearEvent marks the end of the drag, so the presenter can act once the order is final.
        // Other event types are ignored.
        if (dragEvent instanceof ItemTouchObservables.MoveEvent) {
            ItemTouchObservables.MoveEvent event = (ItemTouchObservables.MoveEvent) dragEvent;
            presenter.onStopMoved(event.getFrom().getAdapterPosition(), event.getTo().getAdapterPosition());
        } else if (dragEvent instanceof ItemTouchObservables.ClearEvent) {
            presenter.onStopMoveFinished();
        }
    }

    private void onDirectionsClicked(Void v) {
        presenter.onDirectionsClicked();
    }

    private void onPromoClicked(Void aVoid) {
        presenter.onPromoClicked();
    }

    private void drawRoute(List<LatLng> points, GoogleMap map) {
        // routeHelper draws the route and returns its overlays and bounds. The camera is fitted to
        // those bounds before the overlays are kept.
        RouteHelper.Result result = routeHelper.drawRoute(points, map);
        fitCameraToBounds(result, map);
        // The overlays of the new route replace the list, and clearRoute later walks this list.
        markers = result.getOverlays();
    }

    private void onTimeClicked(Void aVoid) {
        presenter.onTimeClicked();
    }

    private void onVoucherResult(BookingServiceRange bookingServiceRange) {
        presenter.onServiceSelected(bookingServiceRange);
    }

    private void onDatesClicked(Void aVoid) {
        presenter.onDatesClicked();
    }

    private void resetScroll() {
        scrollView.smoothScrollTo(0, 0);
    }

    private void onNotesClicked(Void aVoid) {
        presenter.onNotesClicked();
    }

    /**
     * Sets the animated integer as the scroll view's top padding while the title container expands
     * in showErrorInTitle.
     */
    private void animateScrollPadding(ValueAnimator animator) {
        scrollView.setPadding(0, (Integer) animator.getAnimatedValue(), 0, 0);
    }

    private void onPassengersClicked(Void aVoid) {
        presenter.onPassengersClicked();
    }

    /**
     * Only button id 1, the OK button added in showToast, confirms the close. Any other result
     * leaves the screen as it is.
     */
    private void onCloseDialogResult(int result) {
        if (result == 1) {
            presenter.onCloseConfirmed();
        }
    }

    private void onExtrasClicked(Void aVoid) {
        presenter.onExtrasClicked();
    }

    /**
     * Draws only the stops through routeHelper.drawStops, unlike drawRoute. The overlays replace
     * the list before the camera moves, so a later clearRoute removes these.
     */
    private void drawRouteBounds(List<LatLng> points, GoogleMap map) {
        RouteHelper.Result result = routeHelper.drawStops(map, points);
        markers = result.getOverlays();
        fitCameraToBounds(result, map);
    }

    /**
     * Fits the camera to the drawn bounds with 20dp padding on each side; an empty drawing has none.
     */
    private void fitCameraToBounds(RouteHelper.Result result, GoogleMap map) {
        if (result.getBounds() != null) {
            // Width and height come from the laid-out map view. mapObservable only emits after the
            // map view's global layout, so by the time a draw reaches here both are measured.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(result.getBounds(),
                    getView().findViewById(R.id.map).getWidth(),
                    getView().findViewById(R.id.map).getHeight(),
                    CollectionUtils.dpToPx(20f)));
        }
    }

    private void onPaymentClicked(Void aVoid) {
        presenter.onPaymentClicked();
    }

    /**
     * The three arguments are read back in onViewCreated under the same keys: the booking as a
     * Parcelable, the response range as a Serializable, and the flag that tells the presenter
     * whether to open the method of payment.
     */
    public static ConfirmBookingFragment newInstance(Booking booking, ResponseTimeRange range, boolean openMop) {
        Bundle args = new Bundle();
        args.putParcelable("arg_booking", booking);
        args.putSerializable("arg_response_time", range);
        args.putBoolean("arg_open_mop", openMop);
        ConfirmBookingFragment fragment = new ConfirmBookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onPayClicked(Void aVoid) {
        presenter.onPayClicked();
    }

    /**
     * Logs, then forwards the exception to the presenter. Reached from onActivityResult when a
     * request 20234 returns cardSecureProvider's error code.
     */
    private void onPaymentError(Exception preAuthException) {
        ApplicationLog.error(TAG, "Error on payment");
        presenter.onPaymentError(preAuthException);
    }

    /**
     * Logs, then forwards the receipt id that cardSecureProvider extracted from a successful
     * request 20234 result.
     */
    private void onPaymentSuccess(String receiptId) {
        ApplicationLog.info(TAG, "Payment success");
        presenter.onPaymentSuccess(receiptId);
    }

    private void onRefundClicked(Void aVoid) {
        presenter.onRefundClicked();
    }

    /**
     * Logs, then forwards the pre-auth exception from a request 21234 that returned
     * cardSecureProvider's error code.
     */
    private void onPreAuthError(Exception preAuthException) {
        ApplicationLog.error(TAG, "Error on preAuth");
        presenter.onPreAuthError(preAuthException);
    }

    /**
     * Logs, then forwards the receipt id from a successful request 21234 result.
     */
    private void onPreAuthSuccess(String receiptId) {
        ApplicationLog.info(TAG, "PreAuth success");
        presenter.onPreAuthSuccess(receiptId);
    }

    private void onTipClicked(Void aVoid) {
        presenter.onTipClicked();
    }

    /**
     * Request 21234 routes the result to the pre-auth branch of onActivityResult.
     * showVoucherDialog uses the same code, so its result takes the same path.
     */
    private void openPreAuthScreen(Intent intent) {
        ApplicationLog.info(TAG, "Open pre auth screen");
        startActivityForResult(intent, 21234);
    }

    /**
     * On API 23 and above the collapsing toolbar's minimum height is toolbar height plus status
     * bar height, so the collapsed bar keeps room for the status bar padding. On older versions
     * the layout's minimum height is left as it is.
     */
    private void setToolbarMinHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CollapsingToolbarLayout layout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
            layout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.toolbar_height)
                    + getResources().getDimensionPixelSize(R.dimen.status_bar_height));
        }
    }

    /**
     * Dialogs shown with the "dialog_" tag are the ones that onBackPressed finds and closes.
     */
    private void showDialog(Fragment f) {
        showDialogWithTag(f, "dialog_");
    }

    private void onPromoInfoClicked(Void aVoid) {
        // Unlike the other handlers, this one goes to detailsRouter rather than to presenter.
        detailsRouter.onPromoInfoClicked();
    }

    /**
     * Adds the fragment over R.id.overlay_root in the child manager and puts it on the back stack
     * under its class name. commit() is asynchronous, so the dialog is not yet findable by tag
     * when this returns.
     */
    private void showDialogWithTag(Fragment f, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.overlay_root, f, tag);
        transaction.addToBackStack(f.getClass().getName());
        transaction.commit();
    }

    private void onCheckoutClicked(Void aVoid) {
        presenter.onCheckoutClicked();
    }

    private void onPaymentNoteClicked(Void o) {
        presenter.onPaymentNoteClicked();
    }

    private void onPassengerEdit(RecyclerView.ViewHolder holder) {
        // The holder's position is read when the debounced click arrives. In initViews the edit
        // stream drops holders reporting -1; this selection stream has no such filter.
        presenter.onPassengerEdit(holder.getAdapterPosition());
    }

    private void onPassengerSelected(RecyclerView.ViewHolder holder) {
        presenter.onPassengerSelected(holder.getAdapterPosition());
    }

    private void onCommentOpened(View currentAnchorView) {
        this.currentAnchorView = currentAnchorView;
    }

    private void onExtrasSelected(Integer index) {
        presenter.onExtrasSelected(index);
    }

    /**
     * When collapsed the toolbar is painted solid white; in every other state it gets the
     * toolbar_background drawable back.
     */
    private void onAppBarStateChanged(AppBarLayoutHelper.StateListener.State state) {
        if (state == AppBarLayoutHelper.StateListener.State.COLLAPSED) {
            toolbar.setBackgroundColor(Color.WHITE);
        } else {
            toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(appBarLayout.getContext(), R.drawable.toolbar_background));
        }
    }

    /**
     * Runs once the map is ready. The top padding keeps map controls and camera fits clear of the
     * header. Returning true from the marker listener consumes marker taps, so the map's default
     * response to a tap does not run. The layout listener feeds mapReadySubject on every pass; if
     * the map fragment or its view is missing, no listener is added and route draws keep waiting.
     */
    private void onMapReady(GoogleMap map) {
        map.setPadding(0, (int) getResources()
                        .getDimension(R.dimen.map_top_padding), 0, 0);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMarkerClickListener(m -> true);
        Fragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(mapFragmentTag);
        if (mapFragment != null && mapFragment.getView() != null) {
            mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
        }
    }

    private void updateHeaderHeight(Void aVoid) {
        // The spacer takes the confirm container's current height, and requestLayout makes the new
        // size take effect.
        buttonSpacer.getLayoutParams().height = confirmContainer.getHeight();
        buttonSpacer.requestLayout();
    }

    private void onBookClicked(Void aVoid) {
        presenter.onBookClicked();
    }

    /**
     * Listener for the discard-changes dialog from showBookingUpdated. Button 0 is "discard" and
     * cancels through the host activity; "keep editing" (1) and closing the dialog do nothing.
     */
    private void onDialogResult(int result) {
        if (result == 0) {
            cancel();
        }
    }

    private void onGlobalLayout() {
        // Only the timing of this event matters; the value is null.
        mapReadySubject.onNext(null);
    }

    private void animateCollapse(ValueAnimator animator) {
        scrollView.setPadding(0, (Integer) animator.getAnimatedValue(), 0, 0);
    }

    // Emits the map once it is ready and its view has been laid out
    private Observable<GoogleMap> mapObservable() {
        // combineLatest emits again on every later layout of the map view, so each caller takes
        // first() and draws once per request.
        return Observable.combineLatest(mapReadyObservable.getMapReadyObservable(), mapReadySubject, (map, aVoid) -> map);
    }

    @Override
    public CardSecureProvider getCardSecureProvider() {
        return cardSecureProvider;
    }

    @Override
    public void setSelectedReferences(Set<BookingStop> extraReferences) {
        // The selected stops are handed to the adapter; showStopsError follows this with a full
        // refresh so the marks appear.
        passengersAdapter.setSelected(extraReferences);
    }

    @Override
    public void setPayNote(CharSequence formattedHint) {
        // Linkify adds links to the hint, and ClickableLinkMovementMethod makes those links
        // respond to taps; without a movement method the spans would not react.
        payNoteText.setText(formattedHint);
        Linkifier.linkify(payNoteText, getActivity());
        payNoteText.setMovementMethod(new ClickableLinkMovementMethod());
    }

    @Override
    public void setDiscountText(String text) {
        discountText.setText(text);
    }

    @Override
    public void setContact(String contact) {
        contactText.setText(contact);
    }

    @Override
    public void setBottomVisible(boolean enabled) {
        bottomContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckoutText(String text) {
        checkoutText.setText(text);
    }

    @Override
    public void setSummaryVisible(boolean visible) {
        summaryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPaymentMethod(String paymentMethod) {
        // A real payment method clears any earlier missing-payment error before the text is shown.
        paymentFieldManager.setError(false);
        paymentNoteText.setText(paymentMethod);
    }

    @Override
    public void setNotes(String notes) {
        // notesView and notesContainer are shown in turn: non-empty notes show the notes view and
        // hide the container, while null or empty notes hide the view and show the container.
        notesView.setNote(notes);
        boolean visible = org.apache.commons.lang3.StringUtils.isNotEmpty(notes);
        notesView.setVisibility(visible ? View.VISIBLE : View.GONE);
        notesContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMessage(CharSequence title) {
        confirmButton.setText(title);
    }

    @Override
    public void setReviewText(String rating) {
        reviewText.setText(rating);
    }

    @Override
    public void onDialogShown() {
        presenter.onDialogShown();
    }

    @Override
    public void showRoutePoints(List<LatLng> points) {
        // Waits for the map to be ready and laid out, then draws the stops once; see
        // drawRouteBounds.
        mapObservable()
                .first()
                .subscribe(map -> drawRouteBounds(points, map));
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showLoyaltyPoints(LoyaltyCard loyaltyCard, double amount, double points) {
        // Request 17 returns through onActivityResult, which passes the chosen amount from
        // "extra_loyalty_card_amount" (0.0 if missing) to presenter.onLoyaltyAmountSelected.
        Intent intent = PayByLoyaltyCardActivity.createIntent(getBaseActivity(), loyaltyCard, amount, points);
        startActivityForResult(intent, 17);
    }

    @Override
    public void setTermsLink(int start, int end) {
        // Wraps whatever termsText currently shows, so setTermsText must come first. start and end
        // must lie within that text, otherwise setSpan throws. Taps on the span work only with a
        // LinkMovementMethod, which setTermsText sets. A transparent highlight colour hides the
        // tap highlight.
        SpannableString spannableString = new SpannableString(termsText.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                presenter.onTermsClicked();
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        termsText.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void showCounts(int adultCount, int childCount) {
        // Request 3 comes back in onActivityResult, which reads the int extra "data" (0 if
        // missing) and passes it to presenter.onPassengerCountSelected.
        Intent intent = PassengersEditorActivity.createIntent(getActivity(), adultCount, childCount);
        startActivityForResult(intent, 3);
    }

    @Override
    public void setEditable(boolean editable) {
        extrasContainer.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeEnabled(boolean enabled) {
        timeContainer.setEnabled(enabled);
    }

    @Override
    public void setRequestEnabled(boolean enabled) {
        mapDivider.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPriceVisible(boolean visible) {
        extrasPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReference(Reference reference) {
        Intent intent = ReferencesActivity.createIntent(getActivity(), reference);
        startActivityForResult(intent, 12);
    }

    @Override
    public void setNotesVisible(boolean enabled) {
        // Only true has an effect: it subscribes fareContainer clicks to onDirectionsClicked. A
        // false call leaves any earlier subscription in place.
        if (enabled) {
            RxView.clicks(fareContainer)
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe(this::onDirectionsClicked);
        }
    }

    @Override
    public void showBooking(Booking booking) {
        // The host must be a BookingDetailsActivity; any other activity makes this cast throw.
        BookingDetailsActivity activity = (BookingDetailsActivity) getActivity();
        activity.showBooking(booking);
    }

    @Override
    public void showPickupTime(String flight, Date date) {
        // Request 13 returns the date, flight number, address, counterpart airport and trip type,
        // which onActivityResult passes to presenter.onFlightDetailsEntered.
        Intent intent = TransferFlightDetailsActivity.createIntent(getBaseActivity(), flight, date);
        startActivityForResult(intent, 13);
    }

    @Override
    public void showPriceBreakdown(Spannable breakdown) {
        routeText.setText(breakdown);
    }

    @Override
    public void setPickupText(String text) {
        pickupText.setText(text);
    }

    @Override
    public void setPromoTitle(String text, boolean isVoucher) {
        // The voucher flag selects the voucher icon or the promo-code icon; the title text is set
        // either way.
        iconImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), isVoucher ? R.drawable.ic_voucher : R.drawable.ic_promo_code));
        promoTitleText.setText(text);
    }

    @Override
    public void setExtraInfoVisible(boolean enabled) {
        extraInfoContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRoutes(List<LatLng> points, List<LatLng> outwardPoints) {
        // Draws outwardPoints as a route on the first map emission after the map is ready and laid
        // out.
        mapObservable()
                .first()
                .subscribe(map -> drawRoute(outwardPoints, map));
    }

    @Override
    public void setPromoIcon(int res) {
        promoIcon.setImageResource(res);
    }

    @Override
    public void showStop(Booking booking, BookingStop bookingStop, int stopIndex, boolean editMode) {
        // Analytics type: "PU" for stop index 1, "DO" for index 2, "otherAddress" for any other
        // index. For example, index 3 logs "otherAddress".
        String analyticsNote = "otherAddress";

        if (stopIndex == 1) {
            analyticsNote = "PU";
        } else if (stopIndex == 2) {
            analyticsNote = "DO";
        }

        AnalyticsParams params = new AnalyticsParams();
        params.put("type", analyticsNote);
        AnalyticsEvents.logEvent("Screen_SetAddress", params.build());

        Intent intent = AddressActivity.createIntent(getActivity(), booking, bookingStop, stopIndex, false);
        // Edit mode uses request 6, answered by presenter.onStopEdited. Otherwise request 11 is
        // used, answered by presenter.onStopAdded together with the "extra_booking_stop" extra.
        startActivityForResult(intent, editMode ? 6 : 11);
    }

    @Override
    public void setBookerVisible(boolean enabled) {
        bookerContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void openIntent(Intent intent) {
        openPreAuthScreen(intent);
    }

    @Override
    public void showStops(List<BookingStop> stops, boolean isCancelled) {
        passengersAdapter.setStops(stops, isCancelled);
    }

    @Override
    public void showServices(Booking booking, List<BookingService> services) {
        // The dialog is shown with the "dialog_" tag. Each service picked in it goes through
        // onVoucherResult to presenter.onServiceSelected.
        BookingServicesDialog dialog = BookingServicesDialog.newInstance(booking, services, this);
        showDialog(dialog);
        dialog.getSelectionStream().subscribe(this::onVoucherResult);
    }

    @Override
    public void showErrorInTitle(BookingException e) {
        // The scroll reset is posted so it runs after the layout queued by the new title. The
        // title container then expands while animateScrollPadding moves the scroll content's top
        // padding.
        titleText.setText(errorMapper.resolve(e));
        scrollView.post(this::resetScroll);
        ViewUtils.expand(titleContainer, this::animateScrollPadding);
    }

    @Override
    public void setPickupLinkState() {
        pickupFieldManager.setState(FieldManager.FieldState.LINK);
    }

    @Override
    public void setFareNote(String text) {
        fareNoteText.setText(text);
    }

    @Override
    public void showBookingSummary(Booking booking, boolean ignoreVoucher) {
        // Request 8 returns a booking on both OK and cancel. onActivityResult ignores it unless
        // both the intent and the booking are present.
        startActivityForResult(PromoActivity.newIntent(getActivity(), ignoreVoucher, booking), 8);
    }

    @Override
    public void setDetailsVisible(boolean visible) {
        arrowImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDialog(String title, String message) {
        // setTextOrHide uses the date and time views as the title and message lines.
        TextViewUtils.setTextOrHide(dateText, title);
        TextViewUtils.setTextOrHide(timeText, message);
    }

    @Override
    public void setVoucherVisible(boolean visible) {
        voucherContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFlightText(String text) {
        flightText.setText(text);
    }

    @Override
    public void setCheckboxEnabled(boolean checkboxEnabled) {}

    @Override
    public void showToast(String message) {
        // The single OK button has id 1, which onCloseDialogResult turns into
        // presenter.onCloseConfirmed.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(DialogOptions.create()
                .setMessage(message)
                .addButton(new ButtonItem(getString(R.string.ok), 1)), this::onCloseDialogResult);
        showDialog(dialog);
    }

    @Override
    public void showCardInfo(PaymentMethod paymentMethod) {
        // Request 5 returns the chosen PaymentMethod in "data", and onActivityResult passes it to
        // presenter.onPaymentMethodSelected.
        Intent intent = MethodOfPaymentSelectorActivity.createIntent(getActivity(), paymentMethod);
        startActivityForResult(intent, 5);
    }

    @Override
    public void setPickupIcon(int res) {
        pickupIcon.setImageResource(res);
    }

    @Override
    public View getCurrentAnchorView() {
        return currentAnchorView;
    }

    @Override
    public void setRatingVisible(boolean visible) {
        ratingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearRoute() {
        // Each overlay of the last draw is removed from the map before the list and routeHelper's
        // own state are cleared, so a later draw starts empty.
        for (com.google.android.gms.maps.model.Marker m : markers) {
            m.remove();
        }
        markers.clear();
        routeHelper.clear();
    }

    @Override
    public void showPassenger(Passenger passenger) {
        // Request 4 returns the edited Passenger in "data", and onActivityResult passes it to
        // presenter.onBookerSelected.
        Intent intent = BookerEditorActivity.newIntent(getActivity(), passenger);
        startActivityForResult(intent, 4);
    }

    @Override
    public void setPassengerPhone(String text) {
        passengerPhoneText.setText(text);
    }

    @Override
    public void showError(BookingException e) {
        // Shown with a null listener, so closing this dialog triggers no callback here.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(DialogOptions.create()
                .setException(e)
                .setTitle(getString(R.string.booking_title)), null);
        showDialog(dialog);
    }

    @Override
    public void onDialogHidden() {
        presenter.onDialogHidden();
    }

    @Override
    public void cancel() {
        BookingDetailsActivity activity = (BookingDetailsActivity) getActivity();
        activity.cancel();
    }

    @Override
    public void setPickupHighlighted(boolean enabled) {
        pickupText.setTextColor(getResources().getColor(enabled ? R.color.text_primary : R.color.text_secondary));
    }

    @Override
    public void setTermsText(String text) {
        termsText.setText(text);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showConfirmation(Booking booking) {
        // Request 1 returns the selected extras as a parcelable array list in "data", passed to
        // presenter.onBookingExtrasSelected.
        Intent intent = BookingExtrasActivity.createIntent(getActivity(), booking.getBookingExtras());
        startActivityForResult(intent, 1);
    }

    @Override
    public void showVoucher(Voucher voucher) {
        // Leaving add mode shows the applied voucher: its formatted value fills the
        // promo_applied_format text, and its description is shown below.
        promoView.setAddMode(false);
        promoView.setPromoText(getString(R.string.promo_applied_format, FormatUtilities.formatVoucherValue(voucher)));
        promoView.setPromoDescriptionText(voucher.getDescription());
    }

    @Override
    public void showDateSelection(BookingDate date, BookingStop stop, int which, long minTime, boolean pickup, String flightNumber) {
        // stop must not be null because its flight delay is read. Request 7 returns six extras
        // (date, hold_off, linked, flight_number, departureAirport, booking_stop), which
        // onActivityResult passes together to presenter.onPickupTimeSelected.
        PickupTimeArguments.Builder builder = PickupTimeArguments.builder();
        builder.setDate(date);
        builder.setEditable(true);
        builder.setPickup(pickup);
        builder.setStop(stop);
        builder.setStopIndex(which);
        builder.setMinTime(minTime);
        builder.setHoldOffEnabled(true);
        builder.setFlightNumber(flightNumber);
        builder.setFlightDelay(stop.getFlightDelay());
        PickupTimeArguments arguments = builder.build();
        Intent intent = PickupTimeActivity.newIntent(getActivity(), arguments);
        startActivityForResult(intent, 7);
    }

    @Override
    public void showPaymentMethodMissing() {
        paymentFieldManager.setError(true);
        paymentNoteText.setText(R.string.select_payment_method);
    }

    @Override
    public void showStopErrors() {
        // Refreshes every row so the adapter can show error states for the stops selected through
        // setSelectedReferences.
        passengersAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSecondaryText(String label) {
        secondaryText.setText(label);
    }

    @Override
    public void setTermsVisible(boolean flightNumberEnabled) {
        termsText.setVisibility(flightNumberEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimeError() {
        // The field manager sets the error on the date field first; timeText then copies
        // dateText's resulting colours so both lines match.
        timeFieldManager.setError(true);
        timeText.setTextColor(dateText.getTextColors());
    }

    @Override
    public void setFlightAltVisible(boolean visible) {
        flightContainerAlt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        promoView.setAddMode(enabled);
    }

    @Override
    public void hideProgress() {
        // showProgress and hideProgress switch the confirm button between these two states, and
        // setLoading chooses between them.
        confirmButton.setState(0);
    }

    @Override
    public void showUnavailableError() {
        // Wraps the unavailable message in a BookingException and shows it in the same titled
        // dialog as showError.
        showError(new BookingException(getString(R.string.error_unavailable)));
    }

    @Override
    public void setPassengerPhoneVisible(boolean visible) {
        passengerPhoneText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReferences(List<Reference> references, boolean readOnly) {
        referencesAdapter.setReferences(references, readOnly);
    }

    @Override
    public void showFullScreenText(String note) {
        startActivity(FullScreenTextActivity.createIntent(getBaseActivity(), getString(R.string.full_text_title), note));
    }

    @Override
    public void showPickupError() {
        pickupFieldManager.setError(true);
    }

    @Override
    public void setTaggedViewsVisible(boolean visible) {
        // Every view under the root carrying the hideable_view_tag string is shown or hidden
        // together, whatever its type.
        for (View view : CollectionUtils.findViewsWithTag((ViewGroup) getView(), getString(R.string.hideable_view_tag))) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showBookingUpdated(Booking booking) {
        String title;
        // A booking that has a remote id gets it in the title through booking_number_format;
        // otherwise the generic booking title is used.
        if (booking.getRemoteId() != null) {
            title = getString(R.string.booking_number_format, String.valueOf(booking.getRemoteId()));
        } else {
            title = getString(R.string.booking_title);
        }
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(DialogOptions.create()
                .setTitle(title)
                .setMessage(getString(R.string.discard_changes_message))
                .addButton(new ButtonItem(getString(R.string.discard), 0))
                .addButton(new ButtonItem(getString(R.string.keep_editing), 1))
                .setCloseButtonVisible(true), closeDialogListener);
        // Tagged "close_editor_dialog" so onViewStateRestored can reattach its listener. Since the
        // tag is not "dialog_", onBackPressed does not close it and passes back presses to the
        // presenter.
        showDialogWithTag(dialog, "close_editor_dialog");
    }

    @Override
    public void setLoyaltyVisible(boolean visible) {
        loyaltyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConfirmDialog(String title, String content, String positiveLabel) {
        // setTextOrHide puts title, content and label into the three address lines.
        TextViewUtils.setTextOrHide(fromAddressText, title);
        TextViewUtils.setTextOrHide(viaAddressText, content);
        TextViewUtils.setTextOrHide(toAddressText, positiveLabel);
    }

    @Override
    public void setPassengerName(String text) {
        passengerNameText.setText(text);
    }

    @Override
    public void setPromoIconVisible(boolean visible) {
        promoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgress(boolean visible) {
        errorText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        // Screen parameters taken from the activity go with the close request.
        presenter.onCloseScreen(CollectionUtils.getScreenParams(getActivity()));
    }

    @Override
    public void finishScreen() {
        // Undoes the error display: the title collapses with animated padding, the stop selection
        // clears, the pickup field goes back to NORMAL, and the time field loses its error with
        // timeText recoloured to match dateText.
        ViewUtils.collapse(titleContainer, this::animateCollapse);
        passengersAdapter.clearSelection();
        pickupFieldManager.setState(FieldManager.FieldState.NORMAL);
        timeFieldManager.setError(false);
        timeText.setTextColor(dateText.getTextColors());
    }

    @Override
    public void setCancelAllowed(boolean enabled, String cangelAfterHours) {
        // The text is set even when the row is then hidden.
        paymentText.setText(cangelAfterHours);
        paymentText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNotesContainerVisible(boolean visible) {
        notesContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        // Each listed container is enabled or disabled on its own; setEnabled on a ViewGroup does
        // not change its children.
        bookerContainer.setEnabled(enabled);
        voucherContainer.setEnabled(enabled);
        addressesContainer.setEnabled(enabled);
        timeContainer.setEnabled(enabled);
        pickupContainer.setEnabled(enabled);
        passengersList.setEnabled(enabled);
        flightContainer.setEnabled(enabled);
        promoView.setEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the startActivityForResult calls in this class. Most cases act only
        // on RESULT_OK and read their payload from the intent. Codes 20234 and 21234 are compared
        // against cardSecureProvider's own result codes, and any other code goes to the
        // superclass, which handles its own card flows.
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onBookingExtrasSelected(data.getParcelableArrayListExtra("data"));
                }
                break;
            }
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    // Request 2 comes from showBookerChanged, whose InputActivity returns the
                    // entered text in "data".
                    presenter.onNotesEntered(data.getStringExtra("data"));
                }
                break;
            }
            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onPassengerCountSelected(data.getIntExtra("data", 0));
                }
                break;
            }
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onBookerSelected((Passenger) data.getParcelableExtra("data"));
                }
                break;
            }
            case 5: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onPaymentMethodSelected((PaymentMethod) data.getParcelableExtra("data"));
                }
                break;
            }
            case 6: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onStopEdited((Place) data.getParcelableExtra("data"));
                }
                break;
            }
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onPickupTimeSelected((BookingDate) data.getParcelableExtra("date"),
                                    data.getIntExtra("hold_off", 0),
                                    data.getBooleanExtra("linked", false),
                                    data.getStringExtra("flight_number"),
                                    data.getStringExtra("departureAirport"),
                                    (Address) data.getParcelableExtra("booking_stop"));
                }
                break;
            }
            case 8: {
                // A cancelled result can arrive with no intent, so data is checked before any
                // extra is read. OK applies the returned booking and cancel reverts to it; any
                // other result code is ignored.
                if (data != null) {
                    Booking booking = (Booking) data.getParcelableExtra("data");
                    if (null != booking) {
                        if (resultCode == Activity.RESULT_OK) {
                            presenter.onPromoApplied(booking);
                        }

                        if (resultCode == Activity.RESULT_CANCELED) {
                            presenter.onPromoCancelled(booking);
                        }
                    }
                }
                break;
            }
            case 11: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onStopAdded((Place) data.getParcelableExtra("data"),
                            (BookingStop) data.getParcelableExtra("extra_booking_stop"));
                }
                break;
            }
            case 12: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onReferenceEdited((Reference) data.getParcelableExtra("data"));
                }
                break;
            }
            case 13: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onFlightDetailsEntered((Date) data.getSerializableExtra("date"),
                            data.getStringExtra("flight_number"),
                            (Address) data.getParcelableExtra("address"),
                            data.getStringExtra("counterpartAirport"),
                            (AirportTripType) data.getSerializableExtra("airportTripType"));
                }
                break;
            }
            case 14: {
                if (resultCode == Activity.RESULT_OK) {
                    // Request 14 comes from showEditStop.
                    presenter.onFlightStopSelected((Place) data.getParcelableExtra("data"));
                }
                break;
            }
            case 17: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onLoyaltyAmountSelected(data.getDoubleExtra("extra_loyalty_card_amount", 0.0));
                }
                break;
            }
            case 20234: {
                // Payment results: success passes the receipt id on, and error passes the
                // exception on. Any other result code, such as a user cancel, is dropped.
                if (resultCode == cardSecureProvider.getResultSuccess()) {
                    onPaymentSuccess(cardSecureProvider.getReceiptId(data));
                } else if (resultCode == cardSecureProvider.getResultError()) {
                    onPaymentError(cardSecureProvider.getPaymentException(data));
                }
                break;
            }
            case 21234: {
                if (resultCode == cardSecureProvider.getResultSuccess()) {
                    onPreAuthSuccess(cardSecureProvider.getReceiptId(data));
                } else if (resultCode == cardSecureProvider.getResultError()) {
                    onPreAuthError(cardSecureProvider.getPreAuthException(data));
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed. If a "dialog_" fragment is present it is asked to close, but
        // only when it is a BaseDialogFragment. Otherwise the presenter decides what back does.
        if (getChildFragmentManager().findFragmentByTag("dialog_") != null) {
            Fragment modal = getChildFragmentManager().findFragmentByTag("dialog_");
            if (modal instanceof BaseDialogFragment) {
                ((BaseDialogFragment) modal).closeDialog();
            }
        } else {
            presenter.onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_confirm_booking, container, false);
        // The saved state is passed so initViews restores the existing map fragment instead of
        // adding a new one.
        initViews(root, savedInstanceState);
        // The returned view is the wrapped root, with this fragment as the ViewWrapper callback.
        return ViewWrapper.wrap(root, this);
    }

    @Override
    public void onSuccess() {
        SuccessDialogFragment dialog = SuccessDialogFragment.newInstance(getString(R.string.success_title), getString(R.string.success_message), null);
        showDialog(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs in this order: detailsRouter and cardPresenter get their dependencies, then both
        // are handed to presenter, then presenter.init runs. After that the view model binds to
        // the presenter's booking state and the booking from the arguments is set. loginPolicy
        // gets its dependencies, and the method-of-payment flag is passed last.
        detailsRouter.init(propertiesProvider, FormatUtilitiesFactory.getInstance().getFormatter(), loginManager, responseRangeProvider);
        cardPresenter.setDependencies(database, priceService);
        presenter.setDetailsPresenter(detailsRouter);
        presenter.setBookingSource(cardPresenter);
        presenter.init(creditCardPolicy, database, wsClient, creditCardManager, syncNotificator, propertiesProvider, loginManager, cardSecureProvider, FormatUtilitiesFactory.getInstance().getFormatter());
        // Map setup in onMapReady is subscribed here, after initViews has built
        // mapReadyObservable.
        mapReadyObservable.getMapReadyObservable()
                .subscribe(this::onMapReady);
        confirmViewModel.bind(presenter.getBookingState(), FormatUtilitiesFactory.getInstance().getFormatter());
        // The booking goes to the adapter and to the presenter; the response range read under
        // "arg_response_time" goes only to the presenter.
        Booking booking = (Booking) getArguments().getParcelable("arg_booking");
        passengersAdapter.setBooking(booking);
        ResponseTimeRange responseRange = (ResponseTimeRange) getArguments().getSerializable("arg_response_time");
        presenter.setBooking(booking, responseRange);
        loginPolicy.setDependencies(wsClient, creditCardManager, propertiesProvider, loginManager);
        presenter.setOpenMethodOfPayment(getArguments().getBoolean("arg_open_mop"));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The listener is a method reference and not part of saved state, so a recreated discard
        // dialog gets the same field-held listener again.
        Fragment dialogFragment = getChildFragmentManager().findFragmentByTag("close_editor_dialog");
        if (dialogFragment != null) {
            ((MessageDialogFragment) dialogFragment).setListener(closeDialogListener);
        }
    }

    @Override
    public void setPriceDetailText(String text) {
        priceDetailText.setText(text);
    }

    @Override
    public void clearPickupError() {
        pickupFieldManager.setError(false);
    }

    @Override
    public void setPassengerCount(int count) {
        // count is passed as the plural quantity and as the format argument, so a count of 1 picks
        // the singular form and prints 1.
        quantityText.setText(getResources().getQuantityString(R.plurals.passengers_count, count, Integer.valueOf(count)));
    }

    @Override
    public void showInvalidDataError() {
        showError(new BookingException(getString(R.string.error_invalid_data)));
    }

    @Override
    public void setFareNoteVisible(boolean visible) {
        fareNoteText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPassengerVisible(boolean enabled) {
        passengerContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Passenger and pickup rows are shown in turn: enabling the passenger row hides the pickup
        // row, and the reverse.
        pickupContainer.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // An empty state starts the inherited card flow of the superclass.
        startCardFlow();
    }

    @Override
    public void setAddressesVisible(boolean enabled) {
        addressesContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBookerChanged(String booker) {
        Intent intent = InputActivity.createIntent(getActivity(), getString(R.string.notes_title), booker);
        // InputActivity opens with the notes title and the given text, and request 2 returns the
        // edited text to presenter.onNotesEntered.
        startActivityForResult(intent, 2);
    }

    @Override
    public void setPayNoteVisible(boolean enabled) {
        payNoteText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        confirmButton.setState(1);
    }

    @Override
    public void setLoyaltyPanelVisible(boolean visible) {
        loyaltyPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckoutVisible(boolean visible) {
        checkoutContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEditStop(Booking booking, BookingStop bookingStop, int stopType) {
        // Request 14 returns a Place in "data", handed to presenter.onFlightStopSelected.
        startActivityForResult(AddressActivity.createIntent(getActivity(), booking, bookingStop, stopType, false), 14);
    }

    @Override
    public void hideLoading() {
        startActivity(AddCreditCardActivity.createIntent(getActivity(), false, true));
    }

    @Override
    public void onAddCardDeclined() {
        // The superclass handles the decline first; then loginPolicy reports it.
        super.onAddCardDeclined();
        loginPolicy.showDeclined();
    }

    @Override
    public void showSelectedReferences(Set<Reference> selectedReferences) {
        referencesAdapter.setSelectedReferences(selectedReferences);
    }

    @Override
    public void onAddCardError() {
        // The superclass handles the error first; then loginPolicy reports the secure error.
        super.onAddCardError();
        loginPolicy.showSecureError();
    }

    @Override
    public void setTripSummaryVisible(boolean enabled) {
        tripSummaryText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddCardSuccess(Receipt receipt) {
        // The superclass handles the receipt first; then loginPolicy saves the card from that same
        // receipt.
        super.onAddCardSuccess(receipt);
        loginPolicy.saveCardFromReceipt(receipt);
    }

    @Override
    public void setPriceEnabled(boolean visible) {
        promoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPromoCode(String text) {
        promoCodeText.setText(text);
        // The ellipsis check is posted so it runs after the new text is laid out; see
        // updateCheckoutState.
        promoCodeText.post(this::updateCheckoutState);
    }

    // --- ConfirmBookingView calls answered with the sheet's own views ---

    @Override
    public void showStopsError(Set<BookingStop> stops) {
        // The stops are marked selected first, and the full refresh then redraws them with that
        // selection.
        setSelectedReferences(stops);
        showStopErrors();
    }

    @Override
    public void showBookingAvailable(boolean available) {
        setConfirmEnabled(available);
    }

    @Override
    public void showNonModalError(BookingException error) {
        showErrorInTitle(error);
    }

    @Override
    public void showMethodOfPaymentNeedChange() {
        showPaymentMethodMissing();
    }

    @Override
    public void showServiceError() {
        showUnavailableError();
    }

    @Override
    public void showMethodOfPaymentError() {
        showPaymentMethodMissing();
    }

    @Override
    public void setLoading(boolean enabled) {
        // true shows the button's progress state and false restores it.
        if (enabled) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void showBookingError(BookingException error) {
        showError(error);
    }

    @Override
    public void showTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void showBookerName(String bookerName) {
        setPassengerName(bookerName);
    }

    @Override
    public void showRoute(List<LatLng> route) {
        // The route is drawn as stops with camera bounds once the map is ready and laid out.
        showRoutePoints(route);
    }

    @Override
    public void showPickupAddress(String pickupAddress) {
        setPickupText(pickupAddress);
    }

    @Override
    public void showActionProgress(boolean enabled) {
        setLoading(enabled);
    }

    @Override
    public void hideActionProgress() {
        hideProgress();
    }

    @Override
    public void onStopsUpdated() {
        passengersAdapter.notifyDataSetChanged();
    }

    @Override
    public void setExtrasVisible(boolean visible) {
        // the extras are the breakdown showPriceBreakdown writes; extrasList holds the references
        routeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExtrasWarningVisible(boolean visible) {
        setExtraInfoVisible(visible);
    }

    @Override
    public void setPickupLaterEnabled(boolean enabled) {
        setTimeEnabled(enabled);
    }

    @Override
    public void showNotes(String notes) {
        setNotes(notes);
    }

    @Override
    public void showPassengerPicker(int count, int limit) {
        showCounts(count, limit);
    }

    @Override
    public void showValidationError(BookingException error) {
        showError(error);
    }

    @Override
    public void showVoucherDialog(Intent preAuthIntent) {
        // Uses the pre-auth request code 21234, so the result is decoded by cardSecureProvider in
        // the pre-auth branch of onActivityResult.
        startActivityForResult(preAuthIntent, 21234);
    }

    // --- AddCreditCardResultView: saving a card from the secure flow was declined or failed ---

    @Override
    public void showSaving() {
        // Both of these methods show an error dialog; they differ only in the string shown.
        showError(new BookingException(getString(com.valmelia.booking.ids.StringIds.addCardErrorMessage)));
    }

    @Override
    public void hideSaving() {
        showError(new BookingException(getString(com.valmelia.booking.ids.StringIds.addCardFailedMessage)));
    }
}
