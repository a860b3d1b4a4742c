/*
 * Shows one booking on a screen with a collapsing map header. initViews binds the layout and hosts
 * a SupportMapFragment. onViewCreated then sets up the three presenters and loads the booking id
 * passed through newInstance, and from there the presenters drive the screen through the view
 * callbacks below. Map drawing waits on getMapObservable, which emits only once the map is ready
 * and its view has been laid out. Buttons, menu items, dialog buttons and activity results go back
 * to bookingPresenter. Dialogs and the photo screen are tagged child fragments, rebound in
 * onViewStateRestored and dismissed by onBackPressed.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.PluralIds;
import com.valmelia.booking.ids.DimenIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.MenuIds;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.MapPoint;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.BackPressHandler;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenter;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterView;
import com.valmelia.booking.lib.ui.activities.booking.details.ReferencesAdapter;
import com.valmelia.booking.lib.ui.activities.booking.details.StopsAdapter;
import com.valmelia.booking.lib.ui.activities.booking.details.confirm.FullScreenTextActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RatingPresenter;
import com.valmelia.booking.lib.ui.activities.booking.rating.RatingView;
import com.valmelia.booking.lib.ui.activities.booking.receipt.ReceiptActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import com.valmelia.booking.lib.ui.dialogs.BookingOptionsDialog;
import com.valmelia.booking.lib.ui.dialogs.BookingTimeOptionsDialog;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.OnBookingOptionClickedListener;
import com.valmelia.booking.lib.ui.view.BookingNotes;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.PromoView;
import com.valmelia.booking.lib.ui.view.RouteMapper;
import com.valmelia.booking.lib.utils.AppBarLayoutHelper;
import com.valmelia.booking.lib.utils.ClickableLinkMovementMethod;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.TextLayoutUtils;
import com.valmelia.booking.lib.utils.FieldManager;
import com.valmelia.booking.lib.utils.Linkifier;
import com.valmelia.booking.lib.utils.TextViewUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The fragment is itself the view for the map, rating and details presenters. It also handles back
 * presses through onBackPressed and receives the choices made in the booking options dialogs.
 */
@ExtraKeys("com.magenta.booking.android.extra.bookings_updated")
public class BookingDetailsFragment extends BaseFragment implements MapPresenterView, RatingView, BookingDetailsView,
        BackPressHandler, OnBookingOptionClickedListener {

    /**
     * The SupportMapFragment class name is the tag under which initViews adds the map child
     * fragment. initViews (after recreation) and onMapReady look it up again by the same tag.
     */
    private static final String MAP_FRAGMENT_TAG = SupportMapFragment.class.getName();

    /**
     * Marker bitmap geometry, converted from dp to pixels once when the class is initialized.
     * createMarkerBitmap uses the width and height for the bitmap, the three text sizes for the
     * top and bottom labels, and the two Y values as text baselines.
     */
    private static final int MARKER_WIDTH = CollectionUtils.dpToPx(51.0f);
    private static final int MARKER_HEIGHT = CollectionUtils.dpToPx(60.0f);
    private static final int MARKER_TEXT_SIZE_LARGE = CollectionUtils.dpToPx(24.0f);
    private static final int MARKER_TEXT_SIZE_SMALL = CollectionUtils.dpToPx(10.0f);
    private static final int MARKER_TEXT_SIZE_MEDIUM = CollectionUtils.dpToPx(15.0f);
    private static final int MARKER_TEXT_Y = CollectionUtils.dpToPx(26.0f);
    private static final int MARKER_SUBTEXT_Y = CollectionUtils.dpToPx(38.0f);

    /**
     * Tag for the DriverPhotoFragment that onDriverPhotoClicked adds to the child container.
     */
    private static final String CHILD_FRAGMENT_TAG = "driver_photo";

    /**
     * Request codes for startActivityForResult, distinct so that onActivityResult can tell which
     * screen returned. RESULT_FEEDBACK, REQUEST_PICKUP_TIME, RESULT_BOOKING_UPDATED and
     * RESULT_BOOKING_CREATED have cases there; any other code goes to the superclass.
     */
    private static final int RESULT_FEEDBACK = 8;
    private static final int RESULT_BOOKING_EDITED = 9;
    private static final int REQUEST_RECEIPT = 10;
    private static final int RESULT_BOOKING_UPDATED = 11;
    private static final int RESULT_BOOKING_CREATED = 12;
    private static final int REQUEST_PICKUP_TIME = 13;

    /**
     * The presenters are wired in onViewCreated: mapPresenter and ratingPresenter are attached to
     * bookingPresenter before bookingPresenter.init runs. Most user actions on this screen are
     * forwarded to bookingPresenter.
     */
    MapPresenter mapPresenter;
    BookingDetailsPresenter bookingPresenter;
    RatingPresenter ratingPresenter;
    /**
     * Injected dependencies. onViewCreated hands database, propertiesProvider, loginManager,
     * wsClient, syncProcessor and appSettings to the presenters' init calls. routeMapper and
     * intentFactory are used directly by the map and navigation code here.
     */
    @Inject
    BookingDatabaseHelper database;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    LoginManager loginManager;
    @Inject
    WsClient wsClient;
    @Inject
    RouteMapper routeMapper;
    @Inject
    SyncProcessor syncProcessor;
    @Inject
    private Navigator intentFactory;
    @Inject
    private AppConfig appSettings;

    /**
     * View references, bound once in initViews from the inflated layout. The view callbacks below
     * mostly change their text, visibility, images or enabled state.
     */
    private RecyclerView stopsList;
    private StopsAdapter stopsAdapter;
    private RecyclerView referencesList;
    private ReferencesAdapter referenceAdapter;
    private PromoView promoView;
    private ViewGroup rideInfoContainer;
    private ViewGroup subscriptionContainer;
    private ViewGroup secondaryContainer;
    private ViewGroup statusContainer;
    private ImageView nameStateIcon;
    private ViewGroup priceContainer;
    private ViewGroup quickActionsContainer;
    private ViewGroup dispatchContainer;
    private TextView dispatchStatusText;
    private ViewGroup mapButtonsContainer;
    private TextView titleText;
    private TextView headerTitle;
    private ViewGroup notesContainer;
    private TextView pickupTimeText;
    private TextView pickupNoteText;
    private TextView rideStatusText;
    private BookingNotes bookingNotes;
    private ViewGroup alertContainer;
    private ViewGroup routeContainer;
    private TextView loyaltyText;
    private TextView cancelReasonText;
    private TextView driverNameText;
    private ImageView driverAvatar;
    private TextView passengerCountText;
    private ViewGroup progressContainer;
    private TextView nameField;
    private ImageView nameIcon;
    private ImageView iconView;
    private TextView discountText;
    private ViewGroup fareContainer;
    private TextView originText;
    private TextView destinationText;
    private TextView pickupAddressText;
    private TextView pickupDateText;
    private TextView pickupDetailsText;
    private TextView descriptionText;
    private ViewGroup primarySection;
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    private Button quaternaryButton;
    private TextView etaText;
    private View etaContainer;
    private ImageView driverPhotoView;
    private View mapOverlay;
    private TextView subtitleText;
    private ImageView mapPhotoIcon;
    private TextView rideNoteText;
    private TextView secondaryInfoText;
    private TextView dropoffNoteText;
    private MaterialRatingBar ratingBar;
    private TextView footerText;
    private FieldManager primaryFieldManager;
    private TextView strikethroughPriceText;
    private ViewGroup promoContainer;
    private ViewGroup trackingContainer;
    private TextView vehicleDetailText;
    private TextView tripTypeText;
    private TextView extraDetailText;
    private TextView statusBadgeText;
    private TextView capacityText;
    private View headerBackground;
    private View actionButtonContainer;
    private View editContainer;
    private View infoContainer;
    private View buttonRow;
    private View dropoffContainer;
    private ViewGroup actionsContainer;
    private TextView noteText;
    private View noteDivider;
    private View noteRow;
    private FieldManager noteFieldManager2;
    private TextView referenceText;
    private TextView vehicleModelText;
    private TextView cancellationText;
    private ViewGroup routeSectionContainer;
    private TextView summaryText;
    private TextView summaryStatusText;
    private View headerInfoView;
    private ViewGroup extrasContainer;
    private ViewGroup actionsSection;
    private Button sendButton;
    private EchoToolbar toolbar;
    private ActionBar actionBar;
    private AppBarLayout appBarLayout;
    /**
     * App bar scroll range in pixels, the divisor in onAppBarOffsetChanged. It is read in
     * initViews and read again on the first offset change if it was 0 then.
     */
    private int totalScrollRange;
    /**
     * Zooms the driver photo between driverPhotoView and mapPhotoIcon. onBackPressed checks it
     * first, so a back press while zoomed only zooms out.
     */
    private PhotoZoomAnimator photoZoomAnimator;
    /**
     * Wraps the SupportMapFragment and supplies the map-ready observable that onViewCreated
     * subscribes to and getMapObservable combines with the layout signal.
     */
    private com.sdoward.rxgooglemap.MapObservableProvider mapReadyHolder;

    /**
     * fabVisible and routeVisible record the state each scroll animation last moved to.
     * updateButtonsVisibility and updateHeaderAlpha therefore start an animation only when the
     * scroll crosses a threshold, not on every offset change.
     */
    private boolean fabVisible = true;
    private boolean routeVisible = true;
    /**
     * Map objects currently drawn for the driver marker or the route. clearMarkers removes them,
     * and showRouteOnMap and zoomToRoute replace the list with the objects RouteMapper returns.
     */
    private List<com.google.android.gms.maps.model.Marker> routePoints = new ArrayList<>();
    /**
     * Emits each time the map fragment's view finishes a layout pass (see onMapReady). As a
     * BehaviorSubject it replays the latest signal to later subscribers, so getMapObservable does
     * not wait for a fresh layout once one has happened.
     */
    private BehaviorSubject<Void> mapReadySubject = BehaviorSubject.create();

    /**
     * The dialog button listeners are fields so the same instances can be passed when a dialog is
     * created and set again on restored dialogs in onViewStateRestored.
     */
    private MessageDialogFragment.ButtonListener cancelDialogListener = position -> onCancelDialogResult(position);

    private MessageDialogFragment.ButtonListener noDriversDialogListener = position -> onNoDriversDialogResult(position);

    private MessageDialogFragment.ButtonListener sureCancelDialogListener = position -> onSureCancelDialogResult(position);

    /**
     * Position 0 is the yes button added in showCancelDialog; position 1 falls through the switch
     * and does nothing here.
     */
    private void onCancelDialogResult(int position) {
        switch (position) {
            case 0:
                this.bookingPresenter.onCancelDialogConfirmed();
                break;
        }
    }

    /**
     * Called for each map emitted by mapReadyHolder's ready observable, which onViewCreated
     * subscribes to.
     */
    private void onMapReady(GoogleMap googleMap) {
        // Top and bottom padding move the map's controls and camera centering inward by the
        // configured dimensions, so fitted content sits between the padded edges.
        googleMap.setPadding(0, (int) this.getResources().getDimension(DimenIds.map_padding_top), 0, (int) this.getResources().getDimension(DimenIds.map_padding_bottom));
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Returning true consumes marker taps, so the map skips its default reaction of centering
        // on the marker and opening its info window.
        googleMap.setOnMarkerClickListener(marker -> true);
        this.bookingPresenter.onMapReady();
        // The map fragment is found by its tag. If its view is null, no layout listener is added
        // and mapReadySubject receives no signal from this call.
        Fragment mapFragment = this.getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mapFragment.getView() != null) {
            // The global layout listener fires after each layout pass of the map view and pushes a
            // signal into mapReadySubject, which completes the condition getMapObservable waits
            // for.
            mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> this.notifyMapLayoutChanged());
        }
    }

    /**
     * Codes 0 and 1 are the accept and decline buttons built in showDriverInfo; any other code is
     * ignored.
     */
    private void onNoDriversDialogResult(int resultCode) {
        switch (resultCode) {
            case 0:
                this.bookingPresenter.onNoDriversAccepted();
                break;
            case 1:
                this.bookingPresenter.onNoDriversDeclined();
                break;
        }
    }

    /**
     * Only button 0, the yes button from showDescription, reaches the presenter; button 1 does
     * nothing here.
     */
    private void onSureCancelDialogResult(int button) {
        switch (button) {
            case 0:
                this.bookingPresenter.onSureCancelConfirmed();
                break;
        }
    }

    /**
     * Fed by the layout listener from onMapReady. The value is null because getMapObservable only
     * needs the emission itself.
     */
    private void notifyMapLayoutChanged() {
        this.mapReadySubject.onNext(null);
    }

    // We need to show marker after map layout is ready
    private void showMarkerOnMap(final MapPoint point, final Double course, final Double speed, final Bitmap markerBitmap) {
        // Existing markers and route objects are removed right away, before the map is available.
        // The new marker is drawn on the first map emission, and first() ends the subscription
        // after that one draw.
        this.clearMarkers();
        this.getMapObservable().first().subscribe(map -> this.drawPickupMarkerOnMap(point, course, speed, markerBitmap, map));
    }

    /**
     * Hands the point, bearing, speed and prepared bitmap to RouteMapper, which draws the driver
     * marker on the given map.
     */
    private void drawPickupMarkerOnMap(final MapPoint point, Double course, Double speed, final Bitmap markerBitmap, GoogleMap map) {
        routeMapper.showDriverMarker(map, point, course, speed, markerBitmap);
    }

    /**
     * Draws the pickup point through RouteMapper; showPickupPoint calls it after clearMarkers has
     * emptied routePoints.
     */
    private void showPointOnMap(MapPoint point, GoogleMap googleMap) {
        routeMapper.showPoint(googleMap, point);
    }

    private void showRouteOnMap(List<LatLng> route, boolean showRoute, GoogleMap googleMap) {
        // Nothing is drawn if the fragment is not visible when the map finally emits.
        if (!isVisible()) {
            return;
        }

        RouteMapper.RouteData routeData = routeMapper.showPath(googleMap, route);
        // The returned map objects replace routePoints, so a later clearMarkers removes this path.
        routePoints = routeData.getMapObjects();
        // The camera moves only when the caller asked for zoom and RouteMapper produced non-null
        // bounds; otherwise the path is drawn and the camera stays where it is.
        if (showRoute && routeData.getBounds() != null) {
            // Fits the bounds into the map container's current width and height with 50 dp of
            // padding, so the route's end points are not drawn on the edge.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(routeData.getBounds(), getView().findViewById(ResourceIds.map_container).getWidth(), getView().findViewById(ResourceIds.map_container).getHeight(), CollectionUtils.dpToPx(50)));
        }
    }

    /**
     * Adds the fragment to child_fragment_container under the given tag and records a back stack
     * entry named after its class. onBackPressed later finds the topmost one by container id and
     * removes it, and onViewStateRestored finds dialogs by these tags.
     */
    private void showChildFragment(Fragment newFragment, String newFragmentName) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(ResourceIds.child_fragment_container, newFragment, newFragmentName);
        transaction.addToBackStack(newFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Used as the start and end actions of the scale animations in updateButtonsVisibility: the
     * view is made visible before it grows and is set GONE after it shrinks.
     */
    private void showMapButton() {
        driverPhotoView.setVisibility(View.VISIBLE);
    }

    private void hideMapButton() {
        driverPhotoView.setVisibility(View.GONE);
    }

    /**
     * From API 23 up, the collapsing toolbar's minimum height becomes the status bar height plus
     * the navigation bar height. For example, 24 px and 56 px give 80 px. Lower API levels keep
     * the value from the layout.
     */
    private void setupToolbarHeight(@NonNull View fragmentView) {
        if (Build.VERSION.SDK_INT >= 23) {
            int statusBarHeight = getResources().getDimensionPixelSize(DimenIds.status_bar_height);
            int navigationBarHeight = getResources().getDimensionPixelSize(DimenIds.navigation_bar_height);
            CollapsingToolbarLayout collapsingToolbarLayout = fragmentView.findViewById(ResourceIds.collapsing_toolbar);
            collapsingToolbarLayout.setMinimumHeight(statusBarHeight + navigationBarHeight);
        }
    }

    /**
     * Scales the overlay to zero with no duration; ViewPropertyAnimator starts it on the next
     * frame even without start(). It runs as the end action of the fade-out in updateHeaderAlpha,
     * so a faded overlay is also shrunk to nothing. showHeaderOverlay undoes this.
     */
    private void hideHeaderOverlay() {
        mapOverlay.animate().scaleY(0).scaleX(0).setDuration(0L);
    }

    /**
     * Restores full scale at once. It runs as the start action of the fade-in, so the overlay has
     * its size back before its alpha rises.
     */
    private void showHeaderOverlay() {
        mapOverlay.animate().scaleX(1).scaleY(1).setDuration(0L);
    }

    /**
     * Called by the AppBarLayoutHelper state listener. A collapsed bar gets a solid white toolbar;
     * any other state gets the toolbar_background drawable.
     */
    private void updateToolbarForState(AppBarLayoutHelper.StateListener.State state) {
        if (state == AppBarLayoutHelper.StateListener.State.COLLAPSED) {
            toolbar.setBackgroundColor(Color.WHITE);
        } else {
            toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(appBarLayout.getContext(), DrawableIds.toolbar_background));
        }
    }

    /**
     * Turns the app bar offset into a percentage of the scroll range. verticalOffset is 0 when
     * fully expanded and negative while collapsing, hence Math.abs. For example, an offset of -240
     * with a range of 300 gives 240 * 100 / 300 = 80.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // getTotalScrollRange can be 0 before the app bar has been laid out, so a 0 read in
        // initViews is replaced here on the first callback.
        if (totalScrollRange == 0) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }
        // Percentage of the app bar scrolled
        int scrollPercent = Math.abs(verticalOffset) * 100 / totalScrollRange;
        // Both updates take the same percentage. The header overlay reacts to any scroll away from
        // fully expanded; the photo button and header info react at 80 percent.
        updateHeaderAlpha(scrollPercent);
        updateButtonsVisibility(scrollPercent);
    }

    /**
     * Shrinks the photo button, header info and header background once scrolling reaches 80
     * percent, and grows them back at 80 or below. fabVisible stops either direction from
     * restarting while the scroll stays on one side. For example, going from 50 to 85 hides them
     * once, and further moves to 90 or 95 do nothing.
     */
    private void updateButtonsVisibility(int scrollPercentage) {
        if (scrollPercentage >= 80 && fabVisible) {
            fabVisible = false;
            // hideMapButton runs only after the 200 ms shrink, so the view stays visible while it
            // animates and is GONE afterwards.
            driverPhotoView.animate().scaleY(0).scaleX(0).setDuration(200).withEndAction(() -> hideMapButton()).start();
            // This animation has no start() call; ViewPropertyAnimator still runs it on the next
            // frame.
            headerInfoView.animate().scaleX(0).scaleY(0).setDuration(200);
            headerBackground.animate().scaleY(0).setDuration(200).start();

        }
        if (scrollPercentage <= 80 && !fabVisible) {
            fabVisible = true;
            driverPhotoView.animate().scaleY(1).scaleX(1).withStartAction(() -> showMapButton()).start();
            headerInfoView.animate().scaleX(1).scaleY(1);
            headerBackground.animate().scaleY(1).start();
        }
    }

    /**
     * Fades the map overlay out as soon as the bar leaves the fully expanded position (any
     * percentage above 0), and back in only at exactly 0. routeVisible makes each fade start once
     * per crossing.
     */
    private void updateHeaderAlpha(int scrollPercentage) {
        if (scrollPercentage > 0 && routeVisible) {
            routeVisible = false;
            mapOverlay.animate().alpha(0f).setDuration(200).withEndAction(() -> hideHeaderOverlay()).start();
        }
        if (scrollPercentage == 0 && !routeVisible) {
            routeVisible = true;
            mapOverlay.animate().alpha(1f).setDuration(200).withStartAction(() -> showHeaderOverlay()).start();
        }
    }

    private void onPrimaryClicked(Void aVoid) {
        bookingPresenter.onPrimaryButtonClicked();
    }

    private void onSecondaryClicked(Void aVoid) {
        bookingPresenter.onCallClicked();
    }

    private void onTertiaryClicked(Void aVoid) {
        bookingPresenter.onTertiaryButtonClicked();
    }

    private void onQuaternaryClicked(Void aVoid) {
        bookingPresenter.onQuaternaryButtonClicked();
    }

    /**
     * Draws the driver marker. The pin image goes onto a 51 x 60 dp ARGB bitmap, then two centered
     * text lines are drawn over it in the realist_medium font.
     */
    private Bitmap createMarkerBitmap(String topText, String subText, int markerImage, int backgroundColor) {
        Bitmap markerBitmap = Bitmap.createBitmap(MARKER_WIDTH, MARKER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        // backgroundColor is a color resource id resolved through ContextCompat; this paint color
        // is what both text lines are drawn with.
        paint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), backgroundColor));

        Bitmap pinBitmap = CollectionUtils.getBitmap(getContext(), markerImage);
        // The pin is drawn from the top-left corner at its own size; it is not scaled to the
        // marker dimensions.
        canvas.drawBitmap(pinBitmap, 0, 0, paint);

        paint.setTextSize(MARKER_TEXT_SIZE_LARGE);
        // The font is loaded from the app assets through Calligraphy's TypefaceUtils.
        paint.setTypeface(TypefaceUtils.load(getBaseActivity().getAssets(), "fonts/realist_medium.otf"));
        paint.setTextAlign(Paint.Align.CENTER);

        // Top text of three or more characters drops from the 24 dp size to 15 dp. For example,
        // "5" and "12" stay large, while "125" gets the medium size.
        if (topText.length() >= 3) {
            paint.setTextSize(MARKER_TEXT_SIZE_MEDIUM);
        }

        // With Align.CENTER, x is the horizontal center of the text, so MARKER_WIDTH / 2 centers
        // it. y is the text baseline, 26 dp from the top.
        int x = MARKER_WIDTH / 2;
        int y = MARKER_TEXT_Y;
        canvas.drawText(topText, x, y, paint);

        paint.setTextSize(MARKER_TEXT_SIZE_SMALL);
        // The subtitle is uppercased and drawn at 10 dp on a baseline 38 dp from the top, below
        // the top text.
        canvas.drawText(subText.toUpperCase(), MARKER_WIDTH / 2, MARKER_SUBTEXT_Y, paint);

        return markerBitmap;
    }

    /**
     * remove() is called on each stored map object, then the list is emptied. Calling this again with
     * an empty list does nothing.
     */
    private void clearMarkers() {
        // showMarkerOnMap and showPickupPoint both call this before drawing, so only the latest
        // drawing's objects stay tracked.
        for (com.google.android.gms.maps.model.Marker point : routePoints) {
            point.remove();
        }
        routePoints.clear();
    }

    /**
     * Tints the ImageViews under group whose tag is "icon" with the icon_tint color. SRC_IN keeps
     * each icon's shape (its alpha) and replaces its colors. Views with that tag must be
     * ImageViews, or the cast throws ClassCastException.
     */
    private void tintIcons(ViewGroup group) {
        int tintColor = androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.icon_tint);
        for (View view : CollectionUtils.findViewsWithTag(group, "icon")) {
            ((ImageView) view).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * showNameError sets this as the name field's click listener and clearNameError removes it;
     * the tap reaches the presenter as a name-field click.
     */
    private void onPickupTimeClicked(View v) {
        this.bookingPresenter.onNameFieldClicked();
    }

    /**
     * Clears the previous route through RouteMapper, draws the new one, keeps its map objects in
     * routePoints and fits the camera to its bounds with 50 dp of padding.
     */
    private void zoomToRoute(List<LatLng> routePoints, GoogleMap googleMap) {
        clearRouteMap();
        RouteMapper.RouteData routeData = routeMapper.showRoute(routePoints, googleMap);
        this.routePoints = routeData.getMapObjects();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(routeData.getBounds(), getView().findViewById(ResourceIds.map_container).getWidth(), getView().findViewById(ResourceIds.map_container).getHeight(), CollectionUtils.dpToPx(50)));
    }

    /**
     * Errors from the route's map subscription are only logged at debug level; the screen is left
     * as it was.
     */
    private void onRouteError(Throwable throwable) {
        ApplicationLog.d(BookingDetailsFragment.class.getSimpleName(), "Route does not show", throwable);
    }

    private void clearRouteMap() {
        routeMapper.clearRoute();
    }

    /**
     * Binds the view fields from the inflated layout, sets up the toolbar and app bar listeners,
     * creates or recovers the map fragment and subscribes the click streams. onCreateView calls
     * it, so it runs before onViewCreated, which first uses mapReadyHolder.
     */
    private void initViews(@NonNull View parent, @Nullable Bundle savedInstanceState) {
        View photoZoomContainer = parent.findViewById(ResourceIds.photo_zoom_container);
        this.stopsList = (RecyclerView) parent.findViewById(ResourceIds.stops_list);
        // With nested scrolling off, the stops list does not take part in nested scrolling with
        // the enclosing layout; the references list keeps the default.
        this.stopsList.setNestedScrollingEnabled(false);
        this.stopsList.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // The editable flag for stops is passed again on each showStops call.
        this.stopsAdapter = new StopsAdapter(false);
        this.stopsList.setAdapter(this.stopsAdapter);
        this.referencesList = (RecyclerView) parent.findViewById(ResourceIds.references_list);
        this.referencesList.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        this.referenceAdapter = new ReferencesAdapter(false);
        this.referencesList.setAdapter(this.referenceAdapter);
        this.promoView = (PromoView) parent.findViewById(ResourceIds.promo_view);
        this.rideInfoContainer = (ViewGroup) parent.findViewById(ResourceIds.ride_info_container);
        this.subscriptionContainer = (ViewGroup) parent.findViewById(ResourceIds.subscription_container);
        this.secondaryContainer = (ViewGroup) parent.findViewById(ResourceIds.secondary_container);
        this.statusContainer = (ViewGroup) parent.findViewById(ResourceIds.status_container);
        this.nameStateIcon = (ImageView) parent.findViewById(ResourceIds.name_state_icon);
        this.priceContainer = (ViewGroup) parent.findViewById(ResourceIds.price_container);
        this.quickActionsContainer = (ViewGroup) parent.findViewById(ResourceIds.quick_actions_container);
        this.dispatchContainer = (ViewGroup) parent.findViewById(ResourceIds.dispatch_container);
        this.dispatchStatusText = (TextView) parent.findViewById(ResourceIds.dispatch_status_text);
        this.mapButtonsContainer = (ViewGroup) parent.findViewById(ResourceIds.map_buttons_container);
        this.titleText = (TextView) parent.findViewById(ResourceIds.title_text);
        this.headerTitle = (TextView) parent.findViewById(ResourceIds.header_title);
        headerTitle.setText(FormatUtilitiesFactory.getInstance().getFormatter().getText(StringIds.header_title));
        this.notesContainer = (ViewGroup) parent.findViewById(ResourceIds.notes_container);
        this.pickupTimeText = (TextView) parent.findViewById(ResourceIds.pickup_time_text);
        this.pickupNoteText = (TextView) parent.findViewById(ResourceIds.pickup_note_text);
        this.rideStatusText = (TextView) parent.findViewById(ResourceIds.ride_status_text);
        this.bookingNotes = (BookingNotes) parent.findViewById(ResourceIds.booking_notes);
        alertContainer = (ViewGroup) parent.findViewById(ResourceIds.alert_container);
        routeContainer = (ViewGroup) parent.findViewById(ResourceIds.route_container);
        this.loyaltyText = (TextView) parent.findViewById(ResourceIds.loyalty_text);
        this.cancelReasonText = (TextView) parent.findViewById(ResourceIds.cancel_reason_text);
        this.driverNameText = (TextView) parent.findViewById(ResourceIds.driver_name_text);
        this.driverAvatar = (ImageView) parent.findViewById(ResourceIds.driver_avatar);
        this.passengerCountText = (TextView) parent.findViewById(ResourceIds.passenger_count_text);
        progressContainer = (ViewGroup) parent.findViewById(ResourceIds.progress_container);
        nameField = (TextView) parent.findViewById(ResourceIds.name_field);
        nameIcon = (ImageView) parent.findViewById(ResourceIds.name_icon);
        iconView = (ImageView) parent.findViewById(ResourceIds.icon_view);
        discountText = (TextView) parent.findViewById(ResourceIds.discount_text);
        fareContainer = (ViewGroup) parent.findViewById(ResourceIds.fare_container);
        originText = (TextView) parent.findViewById(ResourceIds.origin_text);
        destinationText = (TextView) parent.findViewById(ResourceIds.destination_text);
        pickupAddressText = (TextView) parent.findViewById(ResourceIds.pickup_address_text);
        pickupDateText = (TextView) parent.findViewById(ResourceIds.pickup_date_text);
        pickupDetailsText = (TextView) parent.findViewById(ResourceIds.pickup_details_text);
        descriptionText = (TextView) parent.findViewById(ResourceIds.description_text);
        // Top padding is set to 0 while the other three sides keep their layout values.
        descriptionText.setPadding(descriptionText.getPaddingLeft(), CollectionUtils.dpToPx(0), descriptionText.getPaddingRight(), descriptionText.getPaddingBottom());
        // Makes links in the description tappable from the start. setDescription later replaces
        // this with ClickableLinkMovementMethod after linkifying the new text.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        primarySection = (ViewGroup) parent.findViewById(ResourceIds.primary_section);
        primaryButton = (Button) parent.findViewById(ResourceIds.primary_button);
        secondaryButton = (Button) parent.findViewById(ResourceIds.secondary_button);
        tertiaryButton = (Button) parent.findViewById(ResourceIds.tertiary_button);
        quaternaryButton = (Button) parent.findViewById(ResourceIds.quaternary_button);
        etaText = (TextView) parent.findViewById(ResourceIds.eta_text);
        etaContainer = parent.findViewById(ResourceIds.eta_container);
        driverPhotoView = (ImageView) parent.findViewById(ResourceIds.driver_photo_view);
        mapOverlay = parent.findViewById(ResourceIds.map_overlay);
        subtitleText = (TextView) parent.findViewById(ResourceIds.subtitle_text);
        mapPhotoIcon = (ImageView) parent.findViewById(ResourceIds.map_photo_icon);
        rideNoteText = (TextView) parent.findViewById(ResourceIds.ride_note_text);
        secondaryInfoText = (TextView) parent.findViewById(ResourceIds.secondary_info_text);
        dropoffNoteText = (TextView) parent.findViewById(ResourceIds.dropoff_note_text);
        MaterialRatingBar materialRatingBar = (MaterialRatingBar) parent.findViewById(ResourceIds.rating_bar);
        this.ratingBar = materialRatingBar;
        footerText = (TextView) parent.findViewById(ResourceIds.footer_text);
        // FieldManager ties a text field to related views. primaryFieldManager switches the name
        // field between normal and error states in showNameError and clearNameError;
        // noteFieldManager2 below switches the note between real text and placeholder.
        primaryFieldManager = FieldManager.create(nameField, false, nameIcon, nameStateIcon);
        strikethroughPriceText = (TextView) parent.findViewById(ResourceIds.strikethrough_price_text);
        promoContainer = (ViewGroup) parent.findViewById(ResourceIds.promo_container);
        trackingContainer = (ViewGroup) parent.findViewById(ResourceIds.tracking_container);
        vehicleDetailText = (TextView) parent.findViewById(ResourceIds.vehicle_detail_text);
        tripTypeText = (TextView) parent.findViewById(ResourceIds.trip_type_text);
        extraDetailText = (TextView) parent.findViewById(ResourceIds.extra_detail_text);
        statusBadgeText = (TextView) parent.findViewById(ResourceIds.status_badge_text);
        capacityText = (TextView) parent.findViewById(ResourceIds.capacity_text);
        headerBackground = parent.findViewById(ResourceIds.header_background);
        actionButtonContainer = parent.findViewById(ResourceIds.action_button_container);
        // The tags of these five containers are reset to null, whatever the layout assigned.
        actionButtonContainer.setTag(null);
        editContainer = parent.findViewById(ResourceIds.edit_container);
        editContainer.setTag(null);
        infoContainer = parent.findViewById(ResourceIds.info_container);
        infoContainer.setTag(null);
        buttonRow = parent.findViewById(ResourceIds.button_row);
        buttonRow.setTag(null);
        dropoffContainer = parent.findViewById(ResourceIds.dropoff_container);
        dropoffContainer.setTag(null);
        actionsContainer = (ViewGroup) parent.findViewById(ResourceIds.actions_container);
        noteText = (TextView) parent.findViewById(ResourceIds.note_text);
        noteDivider = parent.findViewById(ResourceIds.note_divider);
        noteRow = parent.findViewById(ResourceIds.note_row);
        noteFieldManager2 = FieldManager.create(noteText, false, noteRow, noteDivider);
        referenceText = (TextView) parent.findViewById(ResourceIds.reference_text);
        vehicleModelText = (TextView) parent.findViewById(ResourceIds.vehicle_model_text);
        cancellationText = (TextView) parent.findViewById(ResourceIds.cancellation_text);
        routeSectionContainer = (ViewGroup) parent.findViewById(ResourceIds.route_section_container);
        summaryText = (TextView) parent.findViewById(ResourceIds.summary_text);
        summaryStatusText = (TextView) parent.findViewById(ResourceIds.summary_status_text);
        headerInfoView = parent.findViewById(ResourceIds.header_info_view);
        extrasContainer = (ViewGroup) parent.findViewById(ResourceIds.extras_container);
        actionsSection = (ViewGroup) parent.findViewById(ResourceIds.actions_section);
        sendButton = (Button) parent.findViewById(ResourceIds.send_button);
        toolbar = (EchoToolbar) parent.findViewById(ResourceIds.toolbar);
        // The EchoToolbar's inner Toolbar becomes the activity's support action bar.
        // getSupportActionBar can still return null, hence the check before showing the up arrow
        // and hiding the built-in title.
        getBaseActivity().setSupportActionBar(toolbar.getToolbar());
        actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setup();

        setupToolbarHeight(parent);
        appBarLayout = (AppBarLayout) parent.findViewById(ResourceIds.app_bar_layout);
        AppBarLayoutHelper.from(appBarLayout).addStateListener(state1 -> this.updateToolbarForState(state1));

        // The overlay's top margin becomes the navigation bar height plus the status bar height,
        // the same sum setupToolbarHeight uses as the minimum toolbar height on API 23 and above.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mapOverlay.getLayoutParams();
        int topMargin = getResources().getDimensionPixelSize(DimenIds.navigation_bar_height) + getResources().getDimensionPixelSize(DimenIds.status_bar_height);
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        mapOverlay.setLayoutParams(layoutParams);
        // Each offset change of the app bar goes through onAppBarOffsetChanged, which drives the
        // header overlay fade and the scaling of the photo button and header info.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> this.onAppBarOffsetChanged(layout, verticalOffset));

        // May still be 0 here if the app bar has not been laid out; onAppBarOffsetChanged reads it
        // again in that case.
        totalScrollRange = appBarLayout.getTotalScrollRange();

        // photoZoomContainer is used only to build the animator.
        photoZoomAnimator = new PhotoZoomAnimator(photoZoomContainer);

        SupportMapFragment mapFragment;
        // On first creation, a new map fragment is added with commitNow so it is attached
        // synchronously before MapObservableProvider wraps it below. After recreation, the child
        // fragment manager has already restored the old one, which is found by MAP_FRAGMENT_TAG
        // instead of being added twice.
        if (savedInstanceState == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.add(ResourceIds.map_container, mapFragment, MAP_FRAGMENT_TAG);
            transaction.commitNow();
        } else {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        }
        // onViewCreated subscribes to this holder's ready observable for onMapReady, and
        // getMapObservable combines the same observable with the layout signal.
        this.mapReadyHolder = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);

        // Each click stream passes through ViewTransformers.debounceClicks. The primary,
        // secondary, tertiary and quaternary buttons map to the presenter's primary, call,
        // tertiary and quaternary actions.
        Observable<Void> primaryClicks = com.jakewharton.rxbinding.view.RxView.clicks(primaryButton).compose(ViewTransformers.debounceClicks());
        primaryClicks.subscribe(v -> onPrimaryClicked(v));

        Observable<Void> secondaryClicks = com.jakewharton.rxbinding.view.RxView.clicks(secondaryButton).compose(ViewTransformers.debounceClicks());
        secondaryClicks.subscribe(v -> onSecondaryClicked(v));

        Observable<Void> tertiaryClicks = com.jakewharton.rxbinding.view.RxView.clicks(tertiaryButton).compose(ViewTransformers.debounceClicks());
        tertiaryClicks.subscribe(v -> onTertiaryClicked(v));

        Observable<Void> quaternaryClicks = com.jakewharton.rxbinding.view.RxView.clicks(quaternaryButton).compose(ViewTransformers.debounceClicks());
        quaternaryClicks.subscribe(v -> onQuaternaryClicked(v));

        // RxView.clicks installs its own OnClickListener on the view. When showDriverPhoto later
        // calls setOnClickListener on driverPhotoView, this zoom handler is replaced and taps open
        // DriverPhotoFragment instead.
        Observable<Void> photoClicks = com.jakewharton.rxbinding.view.RxView.clicks(driverPhotoView).compose(ViewTransformers.debounceClicks());
        photoClicks.subscribe(v -> onPhotoClicked(v));

        Observable<Void> sendClicks = com.jakewharton.rxbinding.view.RxView.clicks(sendButton).compose(ViewTransformers.debounceClicks());
        sendClicks.subscribe(v -> this.onSendClicked(v));

    }

    /**
     * Zooms from the small photo button to mapPhotoIcon; onBackPressed calls zoomOut with the same
     * two views.
     */
    private void onPhotoClicked(Void v) {
        this.photoZoomAnimator.zoomFromView(driverPhotoView, mapPhotoIcon);
    }

    private void onSendClicked(Void v) {
        this.bookingPresenter.onSendClicked();
    }


    /**
     * Stores the id under arg_booking_id, the key onViewCreated reads to load the booking.
     * Fragment arguments survive recreation, so the id is still there after a configuration
     * change.
     */
    public static BookingDetailsFragment newInstance(long bookingId) {
        Bundle bundle = new Bundle();
        bundle.putLong("arg_booking_id", bookingId);
        BookingDetailsFragment fragment = new BookingDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Emits the map once it is ready and its view has been laid out
    private Observable<GoogleMap> getMapObservable() {
        // combineLatest emits only after both sources have emitted at least once, and again
        // whenever either emits later. Callers take first(), so each draw runs once. The combiner
        // drops the layout signal and passes the map on.
        return Observable.combineLatest(mapReadyHolder.getMapReadyObservable(), mapReadySubject, (map, ignored) -> map);
    }

    @Override
    public void showSecondaryInfo(String info) {
        TextViewUtils.setTextOrHide(secondaryInfoText, info);
    }

    /**
     * Clears drawn map objects immediately and draws the point on the first map emission.
     */
    @Override
    public void showPickupPoint(MapPoint value) {
        this.clearMarkers();
        this.getMapObservable().first().subscribe(map -> showPointOnMap(value, map));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        ratingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a dialog with accept (code 0) and decline (code 1) buttons and no close button, wired
     * to noDriversDialogListener. It is tagged no_drivers_dialog so onViewStateRestored can
     * reattach the listener after recreation.
     */
    @Override
    public void showDriverInfo(String message1, String message2, long eta) {
        DialogOptions dialogOptions = DialogOptions.create()
                .setTitle(message1)
                .setMessage(message2)
                .setCloseButtonVisible(false)
                .addButton(new ButtonItem(getString(StringIds.no_drivers_accept), 0))
                .addButton(new ButtonItem(getString(StringIds.no_drivers_decline), 1, false));
        MessageDialogFragment newFragment = MessageDialogFragment.newInstance(dialogOptions, noDriversDialogListener);
        showChildFragment(newFragment, "no_drivers_dialog");
    }

    @Override
    public void hideContent() {
        routeMapper.hideDriverMarker();
    }

    @Override
    public void setPrimaryButtonVisible(boolean visible) {
        primaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a details screen for the booking. A RESULT_OK result carrying a Booking in the "data"
     * extra returns through onActivityResult to onBookingChanged.
     */
    @Override
    public void showCompletedBooking(Booking booking) {
        startActivityForResult(BookingDetailsActivity.createIntent(getBaseActivity(), booking, true), RESULT_BOOKING_UPDATED);
    }

    /**
     * The text is set first, then Linkifier turns parts of that text into links, and the movement
     * method is swapped so those links respond to taps. Linkifying before setText would act on the
     * previous text.
     */
    @Override
    public void setDescription(CharSequence details) {
        descriptionText.setText(details);
        Linkifier.linkify(descriptionText, getActivity());
        descriptionText.setMovementMethod(new ClickableLinkMovementMethod());
    }

    @Override
    public void setTripType(String tripType) {
        tripTypeText.setText(tripType);
    }

    @Override
    public void disablePhotoButton() {
        // Disables taps and shows the placeholder drawable; showDriverPhoto enables the view again
        // when a photo arrives.
        driverPhotoView.setEnabled(false);
        driverPhotoView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.driver_photo_placeholder));
    }

    @Override
    public void showTitle(String title) {
        statusBadgeText.setText(title);
    }

    @Override
    public void setPickupNote(String note) {
        pickupNoteText.setText(note);
    }

    @Override
    public void setActionsVisible(boolean value) {
        actionsContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExtraDetail(String detail) {
        extraDetailText.setText(detail);
    }

    @Override
    public void setRatingEnabled(boolean b) {
        titleText.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves placeholder mode before setting real text; showCommentPlaceholder does the reverse.
     */
    @Override
    public void showComment(String comment) {
        noteFieldManager2.setPlaceholder(false);
        noteText.setText(comment);
    }

    @Override
    public void setProgressContainerVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDuration(long waitingTime) {
        startActivityForResult(RateActivity.createIntent(getActivity(), waitingTime), RESULT_FEEDBACK);
    }

    /**
     * Shows the notes view only for non-empty text, and the notes container in the opposite case.
     * isNotEmpty treats null and "" alike, so both show the container.
     */
    @Override
    public void setBookingNotes(String notes) {
        this.bookingNotes.setNote(notes);
        boolean hasNote = org.apache.commons.lang3.StringUtils.isNotEmpty(notes);
        bookingNotes.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        notesContainer.setVisibility(hasNote ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setReferenceText(String value) {
        referenceText.setText(value);
    }

    @Override
    public void showVehicle(String licensePlate, final Long driverId, boolean expired) {
        // driverId is unboxed with longValue(), so a null driverId throws NullPointerException
        // before the receipt screen opens. REQUEST_RECEIPT has no case in onActivityResult, so its
        // result goes to the superclass.
        this.startActivityForResult(ReceiptActivity.createIntent(getActivity(), licensePlate, driverId.longValue(), expired), REQUEST_RECEIPT);
    }

    @Override
    public void showPhone(String phone) {
        CollectionUtils.callPhone(getBaseActivity(), phone);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showCreatedBooking(Booking booking) {
        startActivityForResult(BookingDetailsActivity.createIntent(getBaseActivity(), booking, true), RESULT_BOOKING_CREATED);
    }

    @Override
    public void setRouteVisible(boolean visible) {
        routeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTertiaryButtonVisible(boolean visible) {
        tertiaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNote(String cancellationNote) {
        secondaryButton.setText(cancellationNote);
    }

    @Override
    public void setMapVisible(boolean visible) {
        primarySection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Casts the host activity, so this fragment must live inside BookingDetailsActivity; any other
     * host throws ClassCastException.
     */
    @Override
    public void showBookingStatus(Booking booking) {
        ((BookingDetailsActivity) getActivity()).showBooking(booking);
    }

    @Override
    public void showReferences(List<Reference> references) {
        referenceAdapter.setReferences(references, true);
    }

    @Override
    public void openDateTimeScreen(PickupTimeArguments arguments) {
        // The chosen time comes back to onActivityResult under REQUEST_PICKUP_TIME, as a
        // BookingDate in the "date" extra, and only on RESULT_OK.
        startActivityForResult(PickupTimeActivity.createIntent(getActivity(), arguments), REQUEST_PICKUP_TIME);
    }

    @Override
    public void setNameText(String passengerName) {
        nameField.setText(passengerName);
    }

    @Override
    public void showSubtitle(String subtitle2) {
        subtitleText.setText(subtitle2);
    }

    @Override
    public void showDriverName(String driverName, boolean selected) {
        // selected chooses between the selected and default driver avatar drawables.
        driverAvatar.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), selected ? DrawableIds.ic_driver_selected : DrawableIds.ic_driver_default));
        driverNameText.setText(driverName);
    }

    @Override
    public void setFareContainerVisible(boolean value) {
        fareContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRoute(List<LatLng> encodedRoute, List<LatLng> realRoute) {
        // realRoute is drawn through zoomToRoute on the first map emission. An error in the
        // subscription goes to onRouteError for logging instead of being left unhandled by Rx.
        this.getMapObservable().first().subscribe(
                map -> zoomToRoute(realRoute, map),
                error -> this.onRouteError(error)
        );
    }

    @Override
    public void setIconResource(int imageResource) {
        iconView.setImageResource(imageResource);
    }

    @Override
    public void showRefreshing(boolean visible) {
        rideInfoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStops(List<BookingStop> stops, boolean editable) {
        stopsAdapter.setStops(stops, editable);
    }

    @Override
    public void showEditedBooking(Booking booking) {
        // RESULT_BOOKING_EDITED has no case in onActivityResult, so the edited screen's result
        // goes to the superclass.
        startActivityForResult(BookingDetailsActivity.createIntent(getBaseActivity(), booking, true), RESULT_BOOKING_EDITED);
    }

    @Override
    public void showRating(int drawableId) {
        // drawableId becomes the status badge's background. showTitle, showSeatCount and
        // setVoucherVisible act on the same badge.
        statusBadgeText.setBackgroundResource(drawableId);
    }

    @Override
    public void setCancellationText(String text) {
        cancellationText.setText(text);
    }

    @Override
    public void showRideNote(String note) {
        TextViewUtils.setTextOrHide(rideNoteText, note);
    }

    @Override
    public void setVoucherVisible(boolean value) {
        statusBadgeText.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOriginDestination(String origin, String destination) {
        TextViewUtils.setTextOrHide(originText, origin);
        TextViewUtils.setTextOrHide(destinationText, destination);
    }

    @Override
    public void setSubscriptionVisible(boolean value) {
        subscriptionContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDispatchStatus(String status) {
        dispatchStatusText.setText(status);
    }

    @Override
    public void setNameIcon(int imageResource) {
        nameIcon.setImageResource(imageResource);
    }

    @Override
    public void setDispatchContainerVisible(boolean value) {
        dispatchContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRideStatusVisible(boolean visible) {
        rideStatusText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMapOverlayVisible(boolean visible) {
        mapOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openStartScreen() {
        startActivity(intentFactory.getStartIntent(getBaseActivity()));
    }

    @Override
    public void showDriverPhoto(final byte[] driverPhoto) {
        // Glide decodes the same byte array into both the photo button and the header icon, with
        // each load tied to this fragment's lifecycle through Glide.with(this).
        com.bumptech.glide.Glide.with(this).asBitmap().load(driverPhoto).into(driverPhotoView);
        com.bumptech.glide.Glide.with(this).asBitmap().load(driverPhoto).into(mapPhotoIcon);
        driverPhotoView.setEnabled(true);
        // The listener captures this array, so the full photo screen shows the bytes most recently
        // passed here.
        driverPhotoView.setOnClickListener(view -> onDriverPhotoClicked(driverPhoto, view));
    }

    /**
     * Opens the full photo as a child fragment tagged driver_photo; a back press removes it.
     */
    private void onDriverPhotoClicked(byte[] driverPhoto, View v) {
        DriverPhotoFragment photoFragment = DriverPhotoFragment.newInstance(driverPhoto);
        showChildFragment(photoFragment, CHILD_FRAGMENT_TAG);
    }

    @Override
    public void showPaymentMethod(String paymentMethod) {
        etaText.setText(paymentMethod);
    }

    @Override
    public void setHeaderInfoVisible(boolean visible) {
        headerInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelReason(String cancelReason) {
        cancelReasonText.setText(cancelReason);
    }

    @Override
    public void showStatus(String status) {
        strikethroughPriceText.setText(status);
        // ORs the strike-through flag into the existing paint flags. Repeated calls leave it set
        // once, and nothing here clears it, so text set later by showPrice on this view is struck
        // through too.
        strikethroughPriceText.setPaintFlags(strikethroughPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Toggles both the home and up affordances and whether this fragment contributes its options
     * menu; onCreate turned the menu on initially.
     */
    @Override
    public void setChatEnabled(boolean b) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(b);
            actionBar.setDisplayHomeAsUpEnabled(b);
        }
        setHasOptionsMenu(b);
    }

    @Override
    public void showDescription(final String cancellationQuestion) {
        // Yes is button 0 and no is button 1. Only yes reaches onSureCancelConfirmed through
        // sureCancelDialogListener.
        MessageDialogFragment newFragment = MessageDialogFragment.newInstance(DialogOptions.create().setMessage(cancellationQuestion)
                .addButton(new ButtonItem(getString(StringIds.sure_cancel_yes), 0))
                .addButton(new ButtonItem(getString(StringIds.sure_cancel_no), 1)), sureCancelDialogListener);
        showChildFragment(newFragment, "sure_cancel_dialog");
    }

    @Override
    public void setPriceVisible(boolean value) {
        strikethroughPriceText.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCapacityVisible(boolean visible) {
        capacityText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRideNoteVisible(boolean visible) {
        rideNoteText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCapacityText(String text) {
        capacityText.setText(text);
    }

    @Override
    public void showVoucher(Voucher va) {
        // FormatUtilities builds the main promo text from the voucher; the voucher's description
        // is shown as given.
        promoView.setPromoText(FormatUtilities.formatVoucher(va));
        promoView.setPromoDescriptionText(va.getDescription());
    }

    @Override
    public void setActionsSectionVisible(boolean visible) {
        // The actions section and the send button are set in opposition: one is visible exactly
        // when the other is gone. setShareEnabled can later change the send button alone.
        actionsSection.setVisibility(visible ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCommentPlaceholder() {
        noteFieldManager2.setPlaceholder(true);
        // Sets the text from a string resource id, shown in the placeholder mode switched on just
        // above.
        noteText.setText(StringIds.note_placeholder);
    }

    @Override
    public void setFooterText(String text) {
        footerText.setText(text);
    }

    @Override
    public void showBookingError(BookingException exception, String prefix) {
        // Error dialog with no listener, added under the tag "dialog_", which onViewStateRestored
        // does not look up.
        MessageDialogFragment newFragment = MessageDialogFragment.newInstance(DialogOptions.create().setException(exception).setTitle(prefix), null);
        showChildFragment(newFragment, "dialog_");
    }

    @Override
    public void showDriverLocation(String address, MapPoint latLng, Double bearing, Double speed) {
        // Builds a new marker bitmap each time, with the given address string as top text and the
        // marker_subtitle string below it. The bitmap is then drawn at the driver's position with
        // bearing and speed.
        Bitmap bitmap = createMarkerBitmap(address, getString(StringIds.marker_subtitle), DrawableIds.marker_pin, ColorIds.marker_text);
        showMarkerOnMap(latLng, bearing, speed, bitmap);
    }

    @Override
    public void setButtonsState(final boolean showClaim, final boolean showDispute) {
        // Opens the time options dialog under the same booking_options tag that setActionsState
        // uses, with this fragment as its listener.
        BookingTimeOptionsDialog newFragment = BookingTimeOptionsDialog.newInstance(showClaim, showDispute, this);
        showChildFragment(newFragment, "booking_options");
    }

    @Override
    public void setRatingScore(float score, String score2) {
        // The bar leaves indicator mode only for the update and returns to it, so the rating stays
        // read-only to touch.
        ratingBar.setIsIndicator(false);
        ratingBar.setRating(score);
        ratingBar.setIsIndicator(true);
    }

    @Override
    public void setVehicleModel(String model) {
        vehicleModelText.setText(model);
    }

    @Override
    public void setEditEnabled(boolean button) {
        // headerTitle's text was set once in initViews; this only toggles its visibility.
        headerTitle.setVisibility(button ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPriceContainerVisible(boolean value) {
        priceContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCallEnabled(boolean b) {
        buttonRow.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelReasonVisible(boolean visible) {
        cancelReasonText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openFullScreenText(String text) {
        startActivity(FullScreenTextActivity.createIntent(getBaseActivity(), getString(StringIds.full_screen_text_title), text));
    }

    @Override
    public void setQuaternaryButtonVisible(boolean visible) {
        // The quaternary button and the edit container share this flag; setEditVisible can later
        // change the container alone.
        quaternaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        editContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNameError() {
        // The error state and a click listener go together, so the field is tappable only while
        // the error shows; clearNameError removes both.
        this.primaryFieldManager.setState(FieldManager.FieldState.ERROR, false);
        nameField.setOnClickListener(this::onPickupTimeClicked);
    }

    @Override
    public void setIconsVisibleStub(boolean visible) {
        // Finds views under the fragment root by the toggle_views_tag string and shows or hides
        // them together. getView() must be non-null, so this only works after onCreateView.
        for (View view : CollectionUtils.findViewsWithTag((ViewGroup) getView(), getString(StringIds.toggle_views_tag))) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        routeMapper.hidePoints();
    }

    @Override
    public void setTrackingVisible(boolean visible) {
        trackingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOptionClicked(OnBookingOptionClickedListener.Code code) {
        // Maps each option code from the options dialogs to its presenter action; CALL reaches the
        // same onCallClicked as the secondary button. A code with no case is ignored.
        switch (code) {
            case CANCEL:
                this.bookingPresenter.onCancelClicked();
                break;
            case EDIT:
                this.bookingPresenter.onEditClicked();
                break;
            case EDIT_TIME:
                this.bookingPresenter.onEditTimeClicked();
                break;
            case SEND_RECEIPT:
                this.bookingPresenter.onSendReceiptClicked();
                break;
            case REPEAT:
                this.bookingPresenter.onRepeatClicked();
                break;
            case RETURN:
                this.bookingPresenter.onReturnClicked();
                break;
            case CALL:
                this.bookingPresenter.onCallClicked();
                break;

        }
    }

    @Override
    public void setPickupDetails(String pickupAddress, String pickupDate, String pickupDetails) {
        TextViewUtils.setTextOrHide(pickupAddressText, pickupAddress);
        TextViewUtils.setTextOrHide(pickupDateText, pickupDate);
        TextViewUtils.setTextOrHide(pickupDetailsText, pickupDetails);
    }

    @Override
    public void setRouteHintVisible(boolean visible) {
        dropoffContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoyaltyText(String text) {
        loyaltyText.setText(text);
    }

    @Override
    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        discountText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDropoffNote(String note) {
        TextViewUtils.setTextOrHide(dropoffNoteText, note);
    }

    @Override
    public void showPath(List<LatLng> route, boolean zoomToRoute) {
        this.getMapObservable().first().subscribe(map -> showRouteOnMap(route, zoomToRoute, map));
    }

    @Override
    public void showTertiaryButton(boolean visible) {
        tertiaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNotesVisible(boolean visible) {
        notesContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        // setEnabled on a ViewGroup changes only that group's own state, not its children's, so
        // child buttons keep their own enabled flags.
        rideInfoContainer.setEnabled(enabled);
        subscriptionContainer.setEnabled(enabled);
        secondaryContainer.setEnabled(enabled);
        statusContainer.setEnabled(enabled);
        quickActionsContainer.setEnabled(enabled);
        stopsList.setEnabled(enabled);
        mapButtonsContainer.setEnabled(enabled);
        referencesList.setEnabled(enabled);
    }

    /**
     * Routes results by request code and calls the presenter only for RESULT_OK. On RESULT_OK the
     * returning screen must supply a data Intent, since getParcelableExtra is called on it
     * directly.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICKUP_TIME:
                if (resultCode == Activity.RESULT_OK) {
                    BookingDate date = data.getParcelableExtra("date");
                    bookingPresenter.onPickupDateSelected(date);
                }
                break;
            case RESULT_FEEDBACK:
                if (resultCode == Activity.RESULT_OK) {
                    bookingPresenter.onRatingFinished();
                }
                break;
            // Updated and created bookings are handled alike: the Booking in the "data" extra goes
            // to onBookingChanged.
            case RESULT_BOOKING_UPDATED:
            case RESULT_BOOKING_CREATED:
                if (resultCode == Activity.RESULT_OK) {
                    Booking booking = data.getParcelableExtra("data");
                    bookingPresenter.onBookingChanged(booking);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Handles back in priority order. An open photo zoom is undone first. Next, the topmost child
     * fragment (a dialog or the photo screen) is removed. Only when neither applies is the event
     * logged and false returned, leaving the back press unhandled here.
     */
    @Override
    public boolean onBackPressed() {
        Fragment fragment = getChildFragmentManager().findFragmentById(ResourceIds.child_fragment_container);
        if (photoZoomAnimator.isZoomed()) {
            photoZoomAnimator.zoomOut(driverPhotoView, mapPhotoIcon);
            return true;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            // commitNow removes the fragment synchronously before its back stack entry is popped,
            // so the container is empty by the time this returns.
            transaction.commitNow();
            getChildFragmentManager().popBackStack();
            return true;
        } else {
            AnalyticsEvents.logEvent("JobScreenBack", null);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is requested at creation; setChatEnabled can turn it off or on later.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.booking_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(ViewIds.fragment_booking_details, container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_options is handled here; the up arrow and other items go to the superclass.
        if (item.getItemId() == ResourceIds.action_options) {
            bookingPresenter.onOptionsItemClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the presenter after the superclass call.
        bookingPresenter.onPause();
    }

    @Override
    public void onReceiveUpdate(String value) {
        // After the base class handles the update, the presenter is told that bookings changed;
        // the value itself is not passed on.
        super.onReceiveUpdate(value);
        bookingPresenter.onBookingsUpdated();
    }

    @Override
    public void onResume() {
        super.onResume();
        bookingPresenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Presenters here
        mapPresenter.init(propertiesProvider, FormatUtilitiesFactory.getInstance().getFormatter(), loginManager, appSettings);
        // The map presenter is initialized and both sub-presenters are attached before
        // bookingPresenter.init, and loadBooking comes after all the presenter setup.
        this.bookingPresenter.attachMapPresenter(mapPresenter);
        this.bookingPresenter.attachRatingPresenter(ratingPresenter);
        this.bookingPresenter.init(loginManager, wsClient, database, syncProcessor, propertiesProvider, FormatUtilitiesFactory.getInstance().getFormatter(), appSettings);
        this.ratingPresenter.init(database, propertiesProvider, wsClient);
        // onMapReady configures each emitted map and starts the layout signal that
        // getMapObservable needs.
        this.mapReadyHolder.getMapReadyObservable().subscribe(map -> this.onMapReady(map));
        // The id comes from the arguments written by newInstance. getArguments() is null for an
        // instance given no arguments, which would throw here.
        this.bookingPresenter.loadBooking(getArguments().getLong("arg_booking_id"));
        // Tints the icons across the whole fragment view once, after setup.
        tintIcons((ViewGroup) getView());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Dialogs restored by the child fragment manager are found by the tags they were shown
        // under and given this instance's listeners, so their buttons reach this fragment's
        // presenter. The "dialog_" error dialog and the driver photo screen are not rebound.
        super.onViewStateRestored(savedInstanceState);
        final FragmentManager manager = getChildFragmentManager();
        Fragment cancelDialogFragment = manager.findFragmentByTag("cancel_dialog");
        if (cancelDialogFragment != null) {
            ((MessageDialogFragment) cancelDialogFragment).setListener(cancelDialogListener);
        }
        Fragment sureCancelDialogFragment = manager.findFragmentByTag("sure_cancel_dialog");
        if (sureCancelDialogFragment != null) {
            ((MessageDialogFragment) sureCancelDialogFragment).setListener(sureCancelDialogListener);
        }
        Fragment noDriversDialogFragment = manager.findFragmentByTag("no_drivers_dialog");
        if (noDriversDialogFragment != null) {
            ((MessageDialogFragment) noDriversDialogFragment).setListener(noDriversDialogListener);
        }
        Fragment optionsDialog = manager.findFragmentByTag("booking_options");
        if (optionsDialog != null) {
            ((BookingOptionsDialog) optionsDialog).setOptionClickedListener(this);
        }
    }

    @Override
    public void setNoteText(String text) {
        vehicleDetailText.setText(text);
    }

    @Override
    public void showBookingCancelled() {
        // Marks the activity result as RESULT_CANCELED and closes the activity hosting this
        // fragment.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void clearNameError() {
        // Removes the click listener before resetting the state, undoing showNameError.
        nameField.setOnClickListener(null);
        primaryFieldManager.setState(FieldManager.FieldState.NORMAL, false);
    }

    @Override
    public void showPassengerCount(int passengerCount) {
        // getQuantityString picks the plural form for passengerCount and also formats that number
        // into it. For example, 1 selects the one form and 3 the other form in English.
        passengerCountText.setText(this.getResources().getQuantityString(PluralIds.passengers, passengerCount, passengerCount));
    }

    @Override
    public void setFavoriteChecked(boolean b) {
        sendButton.setEnabled(b);
    }

    @Override
    public void setCancellationVisible(boolean visible) {
        cancellationText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlertVisible(boolean visible) {
        // alertContainer and quickActionsContainer are set in opposition: showing the alert hides
        // the quick actions and vice versa.
        alertContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        quickActionsContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setActionsState(boolean showEdit, boolean showSharing, boolean showRebook) {
        // Opens the booking options dialog tagged booking_options with this fragment as listener.
        // onViewStateRestored reattaches it by that tag, and its choices come back through
        // onOptionClicked.
        BookingOptionsDialog newFragment = BookingOptionsDialog.newInstance(showEdit, showSharing, showRebook, this);
        showChildFragment(newFragment, "booking_options");
    }

    @Override
    public void showPickupTime(String dateTime) {
        // Converts the date-time string with CollectionUtils.convert using the activity context,
        // and hands the result to the presenter instead of displaying it.
        this.bookingPresenter.onValueConverted(CollectionUtils.convert(getActivity(), dateTime));
    }

    @Override
    public void setSecondaryContainerVisible(boolean value) {
        secondaryContainer.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDescriptionVisible(boolean success) {
        descriptionText.setVisibility(success ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSecondaryButtonVisible(boolean visible) {
        secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown through BookingDetailsActivity.showDialog rather than as a child fragment, so
     * onBackPressed here does not remove it.
     */
    @Override
    public void showError(BookingException exception) {
        ((BookingDetailsActivity) getActivity())
                .showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setException(exception).setTitle(getString(StringIds.error_title)), null));
    }

    @Override
    public void setPromoContainerVisible(boolean visible) {
        promoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDate(String date) {
        // titleText's visibility is set separately by setRatingEnabled.
        this.titleText.setText(date);
    }

    @Override
    public void openBookingEditor(Booking booking) {
        // The Builder marks the copy editable and applies its defaults before the intent is built.
        // RESULT_BOOKING_EDITED has no case in onActivityResult.
        BookingDetailsActivity.Builder builder = new BookingDetailsActivity.Builder(getBaseActivity(), booking);
        builder.setEditable(true);
        builder.applyDefaults();
        startActivityForResult(builder.build(), RESULT_BOOKING_EDITED);
    }

    @Override
    public void setRouteSectionVisible(boolean visible) {
        routeSectionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwipeEnabled(boolean b) {
        promoView.setSwipeEnabled(b);
    }

    @Override
    public void showCancelDialog(String title, String message) {
        MessageDialogFragment newFragment = MessageDialogFragment.newInstance(DialogOptions.create()
                .setMessage(message)
                .setTitle(title)
                .addButton(new ButtonItem(getString(StringIds.cancel_dialog_yes), 0))
                .addButton(new ButtonItem(getString(StringIds.cancel_dialog_no), 1)), cancelDialogListener);
        showChildFragment(newFragment, "cancel_dialog");
    }

    @Override
    public void setPickupTimeVisible(boolean progressVisible) {
        // The ETA text and its container follow the same flag.
        this.etaText.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        this.etaContainer.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPickupTimeTextVisible(boolean visible) {
        pickupTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSeatCount(int seatCount) {
        // seatCount is used as a color resource id and resolved by ContextCompat for the badge's
        // text color. A value that is not a color resource throws Resources.NotFoundException.
        statusBadgeText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), seatCount));
    }

    @Override
    public void setExtrasVisible(boolean visible) {
        extrasContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentVisible(boolean value) {
        promoView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSummaryText(String text) {
        summaryText.setText(text);
        // The check is posted so it runs after the new text has been laid out; checking right
        // after setText would still see the old layout.
        summaryText.post(() -> this.updateSummaryVisibility());
    }

    private void updateSummaryVisibility() {
        // summaryStatusText is visible exactly when TextLayoutUtils.isEllipsized reports true for
        // the summary.
        summaryStatusText.setVisibility(TextLayoutUtils.isEllipsized(summaryText) ? View.VISIBLE : View.GONE);
    }

    /**
     * This callback and the ones below it have empty bodies, so presenter calls to them change
     * nothing on screen.
     */
    @Override
    public void setMapPadding(int top, int bottom) {
    }

    @Override
    public void setLoadingVisible2(boolean visible) {

    }

    @Override
    public void showProgress(boolean requesting) {
    }

    @Override
    public void showCompleted(String s) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {

    }

    /**
     * Offers the tracking link text to the apps that can send plain text.
     */
    @Override
    public void shareTracking(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title lets the system use its default title.
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void openTimeScreen(PickupTimeArguments arguments) {
        // Uses the same pickup time screen and request code as openDateTimeScreen.
        openDateTimeScreen(arguments);
    }

    @Override
    public void setCancelEnabled(boolean cancelEnabled) {
        // Visibility and enabled state of the cancel container are set separately, so it can be
        // visible but disabled.
        actionButtonContainer.setEnabled(cancelEnabled);
    }

    @Override
    public void setCancelVisible(boolean visible) {
        actionButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditVisible(boolean visible) {
        // setQuaternaryButtonVisible also toggles this container; whichever call runs last
        // decides.
        editContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInvoiceVisible(boolean visible) {
        infoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        progressContainer.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Delegates to showRefreshing, which toggles rideInfoContainer.
        showRefreshing(refreshing);
    }

    @Override
    public void setTipsEnabled(boolean enabled) {
        secondaryContainer.setEnabled(enabled);
    }

    @Override
    public void setWarningVisible(boolean visible) {
        secondaryInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setComplaintsVisible(boolean showComplaints) {
        footerText.setVisibility(showComplaints ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDriverVisible(boolean visible) {
        driverNameText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPhotoVisible(boolean visible) {
        driverPhotoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPaymentVisible(boolean visible) {
        loyaltyText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDetailsVisible(boolean visible) {
        referencesList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        // Controls the send button alone, apart from setActionsSectionVisible, which also toggles
        // it; the later call wins.
        sendButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The ready-to-go button takes taps until the booking is checked in.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        // While disabled, the primary button delivers no clicks to onPrimaryClicked.
        primaryButton.setEnabled(enabled);
    }

    @Override
    public void showAddress(String address) {
        TextViewUtils.setTextOrHide(pickupAddressText, address);
    }

    @Override
    public void showPlace(String place) {
        TextViewUtils.setTextOrHide(originText, place);
    }

    /**
     * showBooking, showBookingPreview and showBookingStatus all hand the booking to the host
     * activity's showBooking.
     */
    @Override
    public void showBooking(Booking booking) {
        ((BookingDetailsActivity) getActivity()).showBooking(booking);
    }

    @Override
    public void showBookingPreview(Booking booking) {
        ((BookingDetailsActivity) getActivity()).showBooking(booking);
    }

    @Override
    public void showCarModel(String carModel) {
        vehicleModelText.setText(carModel);
    }

    @Override
    public void showPolyline(List<LatLng> areaPoints, boolean edit) {
        // Delegates to showPath, so the points are drawn on the first map emission and the camera
        // fits them when edit is true.
        showPath(areaPoints, edit);
    }

    @Override
    public void showRatingScore(float rating, String ratingNote) {
        setRatingScore(rating, ratingNote);
    }

    @Override
    public void showTimeRange(String timeTo, String timeFrom) {
        // timeFrom is placed first although it is the second parameter: timeTo "11:00" and
        // timeFrom "10:00" give "10:00 - 11:00". joinWith writes a null part as an empty string,
        // so a null timeTo gives "10:00 - ".
        TextViewUtils.setTextOrHide(pickupDateText, org.apache.commons.lang3.StringUtils.joinWith(" - ", timeFrom, timeTo));
    }

    @Override
    public void showPrice(String price) {
        strikethroughPriceText.setText(price);
    }

    @Override
    public void showTime(String text) {
        pickupTimeText.setText(text);
    }

    @Override
    public void showCouponCode(String couponCode) {
        discountText.setText(couponCode);
    }

    @Override
    public void showDriverName(String driverName) {
        driverNameText.setText(driverName);
    }

    @Override
    public void setDriverName(String name) {
        driverNameText.setText(name);
    }

    @Override
    public void setVehicleName(String name) {
        vehicleModelText.setText(name);
    }

    @Override
    public void setDriverPhoto(byte[] photo) {
        // Same as showDriverPhoto, including replacing the photo button's click listener.
        showDriverPhoto(photo);
    }

    @Override
    public void showCommentInput(String existComment) {
        showComment(existComment);
    }

    @Override
    public void setAddCommentVisible(boolean visible) {
        noteRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideComment() {
        // Hides only the note text; noteRow and noteDivider keep their visibility.
        noteText.setVisibility(View.GONE);
    }

    @Override
    public void setReasonsVisible(boolean visible) {
        noteDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckedVisible(boolean visible) {
        nameStateIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
