/*
 * Screen on which the rider picks the address for one booking stop, from tabbed lists, a search
 * screen, a map picker or a new favorite. Each of these paths ends in returnResult, which hands
 * back the chosen place and stop with RESULT_OK and closes the screen. onCreate reads the booking,
 * the stop and the stop order from the intent, then sets up the toolbar and the map, and then
 * initializes the presenter. The lists, adapters and tabs exist only after setGoogleSearchEnabled
 * has run, so the show* callbacks, which fill those adapters, depend on it running first.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.core.R;
import com.valmelia.booking.ids.ui.RecyclerClickHelper;
import com.valmelia.booking.adapter.HeaderWrapperAdapter;
import com.valmelia.booking.adapter.PlaceListAdapter;
import com.valmelia.booking.adapter.PlaceSuggestionAdapter;
import com.valmelia.booking.adapter.ViewListPagerAdapter;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.geosearch.place.GooglePlacesManager;
import com.valmelia.booking.lib.services.location.ILocationHelper;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.address.map.AddressMapActivity;
import com.valmelia.booking.lib.ui.activities.booking.address.search.SearchActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.ListDividerDecoration;
import com.valmelia.booking.lib.ui.view.SpaceItemDecoration;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class AddressActivity extends BaseActivity implements AddressView {
    private static final String EXTRA_BOOKING_STOP = "extra_booking_stop";
    private static final String EXTRA_STOP_ORDER = "stop_order";
    private static final String EXTRA_BOOKING = "com.magenta.booking.android.extra.booking";
    private static final String EXTRA_CHOSEN_STOP = "extra_chosen_stop";
    private static final int REQUEST_DETAILS = 0;
    private static final int REQUEST_MAP = 1;
    private static final int REQUEST_NEW_FAVORITE = 2;

    /**
     * Set by AddressPresenterBinder rather than by injection, which is why it is package-private;
     * onCreate and onResume call it, so it must be bound before they run.
     */
    AddressPresenter presenter;

    @Inject
    BookingDatabaseHelper database;
    @Inject
    GooglePlacesManager placesManager;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    WsClient wsClient;
    @Inject
    LoginManager loginManager;
    @Inject
    private AppConfig bookingConfig;
    @Inject
    private ILocationHelper locationHelper;
    private BookingStop bookingStop;
    private Booking booking;
    private int stopOrder;
    private boolean chosenStop;
    private EchoToolbar toolbar;
    private ViewGroup collapsibleContainer;
    private TextView pickupAddressView;
    private RecyclerView recentList;
    private RecyclerView nearbyList;
    private RecyclerView favoritesList;
    private RecyclerView suggestedList;
    private RecyclerView searchList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View bottomPanel;
    private View searchBar;
    private Button actionButton;
    /**
     * True when the booking already has a pickup; this decides the toolbar title, the add-stop
     * menu item and whether the nearby tab is shown.
     */
    private boolean hasPickup;

    private PlaceSuggestionAdapter recentAdapter;
    private PlaceSuggestionAdapter searchResultsAdapter;
    private PlaceSuggestionAdapter suggestedAdapter;
    private PlaceSuggestionAdapter favoritesAdapter;
    private HeaderWrapperAdapter sectionAdapter;
    private PlaceListAdapter addressSelector;

    /**
     * tabIcons and tabNames run in parallel, one entry for each of the five possible tabs. When
     * the nearby tab is hidden, pager positions are shifted by one to index them, so page 0 then
     * reads entry 1 ("recent").
     */
    private int[] tabIcons = new int[]{R.drawable.ic_booking_nearby, R.drawable.route_recent, R.drawable.ic_home_1, R.drawable.ic_train, R.drawable.ic_airport};
    private String tabNames[] = new String[]{"nearby", "recent", "favorites", "trainStations", "airports"};
    private boolean hasNearbyTab;
    private com.sdoward.rxgooglemap.MapObservableProvider mapObservable;
    private SupportMapFragment mapFragment;

    private void openMapFromButton(Void click) {
        openMapPicker();
    }

    private void onMenuItemClicked(MenuItem item, View view) {
        onOptionsItemSelected(item);
    }

    /**
     * Addresses are always loaded, but location updates start only if fine location is already
     * granted; no permission is requested here.
     */
    private void startLocationUpdates() {
        presenter.loadAddresses();
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            presenter.startLocationUpdates();
        }
    }

    /**
     * Only sets the pickup text and drops the pickup pin when the booking has a pickup; without
     * one, the map stays at its default camera. The top padding keeps the map content clear of the
     * header.
     */
    private void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setPadding(0, (int) getResources().getDimension(R.dimen.map_padding), 0, 0);

        Address pickup = booking.getPickupStop();
        if (pickup != null) {
            pickupAddressView.setText(pickup.getAddress());

            LatLng latLng = new LatLng(pickup.getLatitude(), pickup.getLongitude());
            // The pin drawable is turned into a bitmap because BitmapDescriptorFactory.fromBitmap
            // needs one.
            Bitmap marker = CollectionUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_pin_pick_up_on_map));
            MarkerOptions pickUpOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(marker));
            googleMap.addMarker(pickUpOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
        }
    }

    /**
     * Every tab is built this way: a vertical list with a divider and spacing decorations.
     */
    private RecyclerView createStopList(boolean hasOnClick) {
        RecyclerView listView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new ListDividerDecoration(this, layoutManager.getOrientation(), R.drawable.bookingmaker_list_divider_bg));
        listView.addItemDecoration(new SpaceItemDecoration());

        // The click helper casts the list's adapter to PlaceSuggestionAdapter in
        // onStopItemClicked. A list backed by any other adapter, such as the favorites
        // HeaderWrapperAdapter, must pass false and deliver its clicks in another way.
        if (hasOnClick) {
            RecyclerClickHelper.attach(listView)
                    .setOnItemClickListener((parent, position, v) -> {
                        onStopItemClicked(parent, position, v);
                    });
        }

        return listView;
    }

    private void openMapPicker() {
        // The stop returned from this request replaces bookingStop in onActivityResult.
        startActivityForResult(AddressMapActivity.createIntent(this, booking, bookingStop, stopOrder), REQUEST_MAP);
    }

    private void openSearch() {
        Intent intent = SearchActivity.intent(this);
        // From Lollipop on, the search bar and its icon are shared elements with the search
        // screen, and the exit transition is cleared so that only they animate. Older versions
        // start the search screen with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar, getString(R.string.transitionSearch)),
                    Pair.create(searchBar.findViewById(R.id.icon), "search_icon")).toBundle();
            startActivityForResult(intent, REQUEST_DETAILS, options);
        } else {
            startActivityForResult(intent, REQUEST_DETAILS);
        }
    }

    /**
     * The caller reads the place under the key "data" and the stop under EXTRA_BOOKING_STOP; the
     * screen finishes at once.
     */
    private void returnResult(Place place, BookingStop bookingStop) {
        Intent data = new Intent();
        data.putExtra("data", (Parcelable) place);
        data.putExtra(EXTRA_BOOKING_STOP, (Parcelable) bookingStop);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Pages are added in this fixed order, which has to match the tabIcons/tabNames order.
     * searchList is page 0 ("nearby"), then recent, then nearbyList, which holds the favorites,
     * then favoritesList, which holds the stations, then suggestedList, which holds the airports.
     * Without the nearby tab there are four pages.
     */
    private void setupPagerAdapter(ViewPager viewPager) {
        ViewListPagerAdapter adapter = new ViewListPagerAdapter();
        if (hasNearbyTab) {
            adapter.addView(searchList);
        }

        adapter.addView(recentList);
        adapter.addView(nearbyList);
        adapter.addView(favoritesList);
        adapter.addView(suggestedList);
        viewPager.setAdapter(adapter);
    }

    /**
     * When the stop was already chosen, the bottom panel is shown and the title is cleared.
     * Otherwise the panel is hidden, the title asks for pickup or destination, and the header
     * collapses.
     */
    private void updateToolbar(boolean mapVisible) {
        bottomPanel.setVisibility(mapVisible ? View.VISIBLE : View.GONE);
        toolbar.setTitle(getToolbarTitle(mapVisible));
        if (!mapVisible) {
            collapseHeader();
        }
    }

    private void selectPlace(Place place) {
        AnalyticsParams params = new AnalyticsParams();
        params.put("type", currentTabName());
        params.put("address", org.apache.commons.lang3.StringUtils.defaultString(place.getAddressReference().getAddress()));
        AnalyticsEvents.logEvent("setAddress", params.build());
        returnResult(place, bookingStop);
    }

    private String currentTabName() {
        // With the nearby tab, pager positions line up with tabNames directly. Without it,
        // position 0 reads index 1. For example, page 2 gives "favorites" when the nearby tab is
        // shown and "trainStations" when it is not.
        return tabNames[hasNearbyTab ? viewPager.getCurrentItem() : viewPager.getCurrentItem() + 1];
    }

    private void openNewFavorite(Void c) {
        Intent favoriteIntent = FavoriteEditorActivity.createIntent(this, 3, false);
        startActivityForResult(favoriteIntent, REQUEST_NEW_FAVORITE);

        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "AddressScreen");
        AnalyticsEvents.logEvent("OpenNewFavourite", params.build());
    }

    private String getToolbarTitle(boolean mapVisible) {
        if (mapVisible) {
            return null;
        } else {
            return hasPickup ? getString(R.string.title_setDest) : getString(R.string.title_setPickup);
        }
    }

    private void openAddHome(Void c) {
        Intent favoriteIntent = FavoriteEditorActivity.createIntent(this, 1, false);
        startActivityForResult(favoriteIntent, REQUEST_NEW_FAVORITE);

        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "AddressScreen");
        AnalyticsEvents.logEvent("OpenAddHome", params.build());
    }

    /**
     * Setting the height to 0 and requesting layout hides the collapsible header. The toolbar
     * turns white because it no longer sits over the header.
     */
    private void collapseHeader() {
        ViewGroup.LayoutParams layoutParams = collapsibleContainer.getLayoutParams();
        layoutParams.height = 0;
        collapsibleContainer.requestLayout();
        toolbar.setBackgroundColor(Color.WHITE);
    }

    /**
     * Both booking and stop are cast to Parcelable so that they travel as parcelable extras;
     * onCreate reads the same keys back.
     */
    public static Intent createIntent(Context context, Booking booking, BookingStop stop, int stopOrder, boolean chosenStop) {
        return new Intent(context, AddressActivity.class)
                .putExtra(EXTRA_BOOKING_STOP, (Parcelable) stop)
                .putExtra(EXTRA_BOOKING, (Parcelable) booking)
                .putExtra(EXTRA_STOP_ORDER, stopOrder)
                .putExtra(EXTRA_CHOSEN_STOP, chosenStop);
    }

    private void openAddWork(Void c) {
        Intent favoriteIntent = FavoriteEditorActivity.createIntent(this, 2, false);
        startActivityForResult(favoriteIntent, REQUEST_NEW_FAVORITE);

        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "AddressScreen");
        AnalyticsEvents.logEvent("OpenAddWork", params.build());
    }

    /**
     * Reached only from lists created with hasOnClick set to true. Positions at or past
     * getPlaceCount are ignored, so rows that are not places return nothing.
     */
    private void onStopItemClicked(RecyclerView parent, int position, View v) {
        PlaceSuggestionAdapter adapter = (PlaceSuggestionAdapter) parent.getAdapter();
        if (position < adapter.getPlaceCount()) {
            Place place = adapter.getPlace(position);

            AnalyticsParams params = new AnalyticsParams();
            params.put("type", currentTabName());
            params.put("address", org.apache.commons.lang3.StringUtils.defaultString(place.getAddressReference().getAddress()));
            AnalyticsEvents.logEvent("setAddress", params.build());

            returnResult(place, bookingStop);
        }
    }

    private void onSearchClicked(View view) {
        openSearch();
        AnalyticsEvents.logEvent("AddressSearch", null);
    }

    private void initLists(boolean showSearch) {
        recentList = createStopList(true);
        nearbyList = createStopList(false);
        favoritesList = createStopList(true);
        suggestedList = createStopList(true);
        searchList = createStopList(true);

        suggestedAdapter = new PlaceSuggestionAdapter(new ArrayList<>());
        suggestedList.setAdapter(suggestedAdapter);
        recentAdapter = new PlaceSuggestionAdapter(new ArrayList<>());
        recentList.setAdapter(recentAdapter);
        // The last four flags depend on whether the account is private and on the configuration
        // for home-only and deleting favorites; the three favorite-editor actions subscribed below
        // are wired regardless.
        addressSelector = new PlaceListAdapter(this, R.layout.favorite_row, R.layout.favorite_nearby_empty,
                false,
                loginManager.getCurrentUser().getAccount().isPrivate() && !bookingConfig.isOnlyHomeAddress(),
                !bookingConfig.isOnlyHomeAddress(), bookingConfig.isDeleteFavoritesEnabled());
        // The favorites adapter is wrapped so that showFavorites can place section captions
        // between its rows.
        sectionAdapter = new HeaderWrapperAdapter(this, R.layout.simple_caption, R.id.caption, addressSelector, false);
        nearbyList.setAdapter(sectionAdapter);
        favoritesAdapter = new PlaceSuggestionAdapter(new ArrayList<>());
        favoritesList.setAdapter(favoritesAdapter);
        // With search enabled, the nearby results list gets an extra section layout; with -1, it
        // gets none.
        searchResultsAdapter = new PlaceSuggestionAdapter(new ArrayList<>(), showSearch ? R.layout.view_pager_section : -1);
        searchList.setAdapter(searchResultsAdapter);

        // Selection from the favorites list arrives through these streams rather than through the
        // click helper.
        addressSelector.observePlaceClicks().subscribe(place -> {
            selectPlace(place);
        });
        addressSelector.observeThirdActionClicks().subscribe(event -> {
            openNewFavorite(event);
        });
        addressSelector.observeFirstActionClicks().subscribe(event -> {
            openAddHome(event);
        });
        addressSelector.observeSecondActionClicks().subscribe(event -> {
            openAddWork(event);
        });
    }

    /**
     * The airports fill suggestedList, which is the last tab ("airports").
     */
    @Override
    public void showAirports(List<SpecialAddress> addresses) {
        suggestedAdapter.setPlaces(addresses);
    }

    @Override
    public void selectAddress(SpecialAddress address) {
        returnResult(address, bookingStop);
    }

    @Override
    public void showRecents(List<SpecialAddress> addresses) {
        recentAdapter.setPlaces(addresses);
    }

    /**
     * Builds the lists, the pager and the tabs in that order, because setupWithViewPager creates
     * one tab for each page. Once they exist, it starts loading.
     */
    @Override
    public void setGoogleSearchEnabled(boolean enabled) {
        initLists(enabled);
        setupPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // The offset keeps the icons aligned with the pages. Without the nearby tab, tab 0 gets
        // tabIcons[1].
        int offset = hasNearbyTab ? 0 : 1;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setIcon(tabIcons[i + offset]);
                int color = androidx.core.content.ContextCompat.getColor(this, R.color.accent);
                // Tints each tab icon with the accent color.
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        startLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Search results keep the current stop, the map picker returns its own stop, and a new
        // favorite goes to the presenter instead of closing this screen directly. Cancelled
        // results are ignored.
        switch (requestCode) {
            case REQUEST_DETAILS:
                if (resultCode == RESULT_OK) {
                    Place place = result.getParcelableExtra("data");
                    returnResult(place, bookingStop);
                }
                break;
            case REQUEST_MAP:
                if (resultCode == RESULT_OK) {
                    Place place = result.getParcelableExtra("data");
                    BookingStop stop = result.getParcelableExtra(EXTRA_BOOKING_STOP);
                    returnResult(place, stop);
                }
                break;
            case REQUEST_NEW_FAVORITE:
                if (resultCode == RESULT_OK) {
                    SpecialAddress address = result.getParcelableExtra("data");
                    presenter.selectAddress(address);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Logged after super, which may already be finishing the screen. The tab name still comes
        // from the pager, and the address is reported as the text "null".
        super.onBackPressed();
        AnalyticsParams params = new AnalyticsParams();
        params.put("type", currentTabName());
        params.put("address", "null");
        params.put("action", "back");
        AnalyticsEvents.logEvent("setAddress", params.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.address_activity);
        // chosenStop defaults to true when the extra is missing. booking has to be present,
        // because its pickup is read right away.
        chosenStop = getIntent().getBooleanExtra(EXTRA_CHOSEN_STOP, true);
        bookingStop = getIntent().getParcelableExtra(EXTRA_BOOKING_STOP);
        booking = getIntent().getParcelableExtra(EXTRA_BOOKING);
        Address pickup = booking.getPickupStop();
        hasPickup = pickup != null;
        stopOrder = getIntent().getIntExtra(EXTRA_STOP_ORDER, 0);
        // The nearby tab is shown for stop order 1 or when there is no pickup yet. For example,
        // order 2 with a pickup set gives four tabs.
        hasNearbyTab = stopOrder == 1 || !hasPickup;

        toolbar = (EchoToolbar) findViewById(R.id.toolbar);
        toolbar.applyStatusBarPadding();
        collapsibleContainer = (ViewGroup) findViewById(R.id.collapsibleContainer);
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pickupAddressView = (TextView) findViewById(R.id.pickupAddress);

        ((LinearLayout) findViewById(R.id.tab_header)).setEnabled(false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        searchBar = findViewById(R.id.searchBar);
        searchBar.setOnClickListener(this::onSearchClicked);

        bottomPanel = findViewById(R.id.bottom_panel);
        actionButton = (Button) findViewById(R.id.action_add_stop);
        // INVISIBLE, rather than GONE, keeps the button's space in the panel when adding stops is
        // disabled by resources.
        actionButton.setVisibility(!getResources().getBoolean(R.bool.add_stop_enabled) ? View.INVISIBLE : View.VISIBLE);
        // Clicks are debounced so that a quick double tap does not open the map picker twice.
        RxView.clicks(actionButton).compose(ViewTransformers.debounceClicks()).subscribe(this::openMapFromButton);
        updateToolbar(chosenStop);

        // On first creation, the map fragment is added and committed at once so that it exists for
        // MapObservableProvider below. After recreation, the restored fragment is found again by
        // its class-name tag instead of adding a second map.
        if (savedInstanceState == null) {
            mapFragment = SupportMapFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.map, mapFragment, SupportMapFragment.class.getName());
            transaction.commitNow();
        } else {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
        }
        mapObservable = new com.sdoward.rxgooglemap.MapObservableProvider(mapFragment);
        mapObservable.getMapReadyObservable().subscribe(this::onMapReady);
        // Called last, once all views are bound, since the presenter's callbacks use them.
        presenter.initialize(new SpecialAddressProvider(database), placesManager, wsClient, propertiesProvider, locationHelper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add_stop) {
            openMapPicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addStop = menu.findItem(R.id.action_add_stop);
        // Add stop is offered only when the stop was not preset, a pickup exists and the resource
        // flag allows it.
        addStop.setVisible(!chosenStop && hasPickup && getResources().getBoolean(R.bool.add_stop_enabled));

        // The action view has to be a TextView; it shows the item's title as its label.
        TextView btnLabel = (TextView) addStop.getActionView();
        btnLabel.setText(addStop.getTitle());
        // A custom action view does not trigger onOptionsItemSelected by itself, so its clicks are
        // routed there by hand to reach openMapPicker.
        addStop.getActionView().setOnClickListener((view) -> {
            onMenuItemClicked(addStop, view);
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the presenter to force its next update on every return to this screen.
        presenter.setForceNextUpdate(true);
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "Screen_SetAddress");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
    }

    @Override
    public void showFavorites(List<SpecialAddress> homeWorkFavorites, List<SpecialAddress> others) {
        // Null lists are treated as empty; the returned value is used to place the second header.
        int headerFirst = addressSelector.updatePlaces(ObjectUtils.defaultIfNull(homeWorkFavorites, Collections.emptyList()),
                ObjectUtils.defaultIfNull(others, Collections.emptyList()));

        boolean hasHeaders = org.apache.commons.collections4.CollectionUtils.isNotEmpty(others);
        // Captions appear only when there are other favorites; otherwise a zero-length array
        // removes them.
        HeaderWrapperAdapter.HeaderItem[] headers = new HeaderWrapperAdapter.HeaderItem[hasHeaders ? 2 : 0];
        if (hasHeaders) {
            headers[0] = new HeaderWrapperAdapter.HeaderItem(0, getString(R.string.home_work_favorites));
            // The second caption's position is the number of home/work entries plus headerFirst
            // plus one. For example, 2 entries and a headerFirst of 1 put it at 4.
            headers[1] = new HeaderWrapperAdapter.HeaderItem((homeWorkFavorites == null ? 0 : homeWorkFavorites.size()) + headerFirst + 1, getString(R.string.favorites));
        }

        sectionAdapter.setHeaders(headers);
    }

    @Override
    public void showStations(List<SpecialAddress> stations) {
        // The stations fill favoritesList, shown under the "trainStations" tab.
        favoritesAdapter.setPlaces(stations);
    }

    @Override
    public void showNearby(List<Place> places) {
        // The nearby places fill searchList, the first page, which exists only with the nearby
        // tab.
        searchResultsAdapter.setPlaces(places);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(BookingException error) {

    }
}
