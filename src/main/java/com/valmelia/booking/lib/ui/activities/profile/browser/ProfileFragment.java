/*
 * Shows the signed-in user's profile (name, contact details, account, payment methods, loyalty
 * card and favorite places) and turns taps into calls on several presenters. onCreateView inflates
 * the layout, caches the views and builds the favorites list; onViewCreated then hands each
 * presenter its services and starts the loads whose results come back through the view callbacks
 * below. Editor screens are started with request codes 0–3, and onActivityResult sends each
 * successful result back to the presenter that reloads that section. The open swipe row is shared
 * by card rows and favorite rows, so back presses and closeSwipe can close whichever one was
 * swiped last.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.judopay.model.Receipt;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.MenuIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.HeaderWrapperAdapter;
import com.valmelia.booking.adapter.PlaceListAdapter;
import com.valmelia.booking.ui.card.SecureAddCardFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CardSecureProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultView;
import com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardInfoActivity;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardPresenter;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardView;
import com.valmelia.booking.lib.ui.activities.main.ProfileInfoPresenter;
import com.valmelia.booking.lib.ui.activities.main.ProfileInfoView;
import com.valmelia.booking.lib.ui.activities.profile.editor.ProfileEditorActivity;
import com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation.PasswordConfirmationActivity;
import com.valmelia.booking.lib.ui.dialogs.ChoiceDialogFragment;
import com.valmelia.booking.lib.ui.view.ContentWrapper;
import com.valmelia.booking.lib.ui.view.CreditCardView;
import com.valmelia.booking.lib.ui.view.ListDividerDecoration;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.TextViewUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

import ru.rambler.libs.swipe_layout.SwipeLayout;

@ExtraKeys("com.magenta.booking.android.extra.address_updated")
public class ProfileFragment extends SecureAddCardFragment implements ProfileInfoView, CreditCardsView,
        LoyaltyCardView, ProfileBrowserView, FavoritesView, AddCreditCardResultView,
        ChoiceDialogFragment.ChoiceListener, ContentWrapper.Listener {

    /**
     * Bundle key for whether the options choice dialog was showing; onSaveInstanceState writes it
     * and onViewStateRestored reads it to reopen the dialog.
     */
    private static String OPTIONS_OPENED_KEY = "options_opened";

    /**
     * Loads and shows the profile fields; refreshInfo reloads it after a successful profile edit.
     */
    ProfileInfoPresenter stateHelper;

    CreditCardsPresenter cardsPresenter;
    ProfilePresenter profilePresenter;
    FavoritesPresenter addressesPresenter;
    LoyaltyCardPresenter loyaltyCardPresenter;
    AddCreditCardResultPresenter receiptsHelper;

    private ViewGroup cardsContainer;
    private ViewGroup accountMopContainer;
    private ViewGroup cashOptionContainer;
    private ViewGroup specialAddressesContainer;
    private ViewGroup specialAddressesEmptyView;
    private ViewGroup loyaltyCardsSection;
    private ViewGroup favoritesLoadingView;

    private TextView lastNameView;
    private TextView firstNameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView accountNameView;
    private TextView balanceView;
    private TextView pointsView;

    private View headerView;
    private View emptyCardsView;
    private View addCardButton;
    private View promoCodeSection;

    /**
     * The open swipe row and its delete button, set from either a card row or a favorite row; a
     * non-null swipeDeleteButton means a row is swiped open.
     */
    private SwipeLayout swipeLayout;
    private View swipeDeleteButton;

    @Inject
    CardSecureProvider cardSecureProvider;

    @Inject
    SyncProcessor syncProcessor;
    @Inject
    LoginManager loginManager;
    @Inject
    SyncProcessor.SyncNotificator syncNotificator;
    @Inject
    CreditCardManager creditCardManager;
    @Inject
    BookingDatabaseHelper database;
    @Inject
    BookingPropertiesProvider bookingPropertiesProvider;
    @Inject
    WsClient wsClient;
    @Inject
    private AppConfig userPreferences;

    private RecyclerView favoritesList;
    private PlaceListAdapter addressViewModel;
    private HeaderWrapperAdapter favoritesAdapter;

    @Override
    public View getSwipedDeleteButton() {
        return swipeDeleteButton;
    }

    /**
     * Resets the swiped row and clears the button, so the next onBackPressed returns false and
     * does not try to close it again.
     */
    @Override
    public void closeSwipe() {
        swipeLayout.animateReset();
        swipeDeleteButton = null;
    }

    @Override
    public void removeCreditCard(CreditCard creditCard) {
        CreditCardView.removeCard(cardsContainer, creditCard);
    }

    @Override
    public void updateCreditCard(CreditCard creditCard) {

    }

    /**
     * Rebuilds the card list from scratch on each call, so a card deleted since the last call
     * disappears. Each row's click and delete handlers capture that row's own card.
     */
    @Override
    public void showCreditCards(List<CreditCard> cards) {
        cardsContainer.removeAllViews();
        for (final CreditCard creditCard : cards) {
            final CreditCardView cardView = new CreditCardView(getContext());
            cardView.bind(creditCard);
            cardsContainer.addView(cardView);
            // A swipe on this row makes it the current swipe target, so back presses and
            // closeSwipe act on it.
            cardView.setOnSwipeListener(() -> onSwipeViewSelected(cardView));

            // Clicks are debounced, so a double tap sends only one default-card change to the
            // presenter.
            RxView.clicks(cardView.getClickableView())
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe(click -> onCardEditClicked(creditCard, click));
            RxView.clicks(cardView.getDeleteButton())
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe(click -> onCardDeleteClicked(creditCard, click));
        }

        // The card list has just changed, so the special-address empty view is toggled again.
        updateSpecialAddressesVisibility();
    }

    @Override
    public void openCreditCard(CreditCard creditCard) {

    }

    @Override
    public void showCardsError(BookingException e) {
        ((ProfileActivity) getActivity()).showError(e);
    }

    /**
     * Cash selected: the add-card button shows and no card row stays highlighted; INVISIBLE rather
     * than GONE keeps the layout from shifting.
     */
    @Override
    public void showCashPaymentSelected() {
        addCardButton.setVisibility(View.VISIBLE);
        emptyCardsView.setVisibility(View.INVISIBLE);
        CreditCardView.setSelectedCard(cardsContainer, null);
    }

    /**
     * Card selected: only that card's row is highlighted, and neither the add button nor the empty
     * view is shown.
     */
    @Override
    public void showCardPaymentSelected(CreditCard creditCard) {
        CreditCardView.setSelectedCard(cardsContainer, creditCard);
        addCardButton.setVisibility(View.INVISIBLE);
        emptyCardsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Account selected: the opposite of cash, with the empty-cards view shown and the add button
     * hidden.
     */
    @Override
    public void showAccountPaymentSelected() {
        emptyCardsView.setVisibility(View.VISIBLE);
        addCardButton.setVisibility(View.INVISIBLE);
        CreditCardView.setSelectedCard(cardsContainer, null);
    }

    @Override
    public void openPasswordConfirmation() {
        // Request code 1: a RESULT_OK from this screen makes onActivityResult call
        // profilePresenter.onPasswordConfirmed, which then opens the profile editor.
        startActivityForResult(PasswordConfirmationActivity.intent(getContext()), 1);
    }

    @Override
    public void setCashOptionVisible(boolean show) {
        cashOptionContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAccountOptionVisible(boolean show) {
        accountMopContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddCardVisible(boolean show) {

    }

    @Override
    public void setPromoCodeVisible(boolean show) {
        promoCodeSection.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCreditCardsVisible(boolean show) {
        cardsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpecialAddressesVisible(boolean show) {
        specialAddressesContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCardsLoaded() {

    }

    /**
     * Starts card registration through the inherited secure flow; its outcome comes back through
     * onAddCardSuccess, onAddCardDeclined or onAddCardError.
     */
    @Override
    public void addCreditCard() {
        launchCardRegistration();

        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("openAddNewCardScreen", params.build());
    }

    /**
     * Request code 0: a RESULT_OK from this screen makes onActivityResult reload the default
     * payment type.
     */
    @Override
    public void openAddCreditCard() {
        startActivityForResult(AddCreditCardActivity.createIntent(getContext(), false, false), 0);

        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("openAddNewCardScreen", params.build());
    }

    @Override
    public void openProfileEditor() {
        startActivityForResult(ProfileEditorActivity.intent(getContext()), 2);
    }

    /**
     * Called after a successful profile edit; the default payment type is reloaded along with the
     * profile.
     */
    @Override
    public void refreshInfo() {
        stateHelper.loadProfile();
        cardsPresenter.loadDefaultPaymentType();
    }

    @Override
    public void showMessage(String s) {

    }

    /**
     * Hides the special-address content and shows the empty view instead;
     * hideSpecialAddressesEmpty does the reverse.
     */
    @Override
    public void showSpecialAddressesEmpty() {
        specialAddressesEmptyView.setVisibility(View.VISIBLE);
        ViewUtils.setContentShown(specialAddressesContainer, false);
    }

    @Override
    public void hideSpecialAddressesEmpty() {
        specialAddressesEmptyView.setVisibility(View.GONE);
        ViewUtils.setContentShown(specialAddressesContainer, true);
    }

    @Override
    public CardSecureProvider getCardSecureProvider() {
        return cardSecureProvider;
    }

    @Override
    public void setCardPresent(boolean present) {
        loyaltyCardsSection.setVisibility(present ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBalance(String balance) {
        pointsView.setText(balance);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(BookingException e) {

    }

    @Override
    public void showLoyaltyCard(LoyaltyCard loyaltyCard) {
        startActivity(LoyaltyCardInfoActivity.createIntent(getBaseActivity(), loyaltyCard));
    }

    @Override
    public void showProgramName(String programName) {
        balanceView.setText(programName);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideFavoriteProgress() {
        favoritesLoadingView.setVisibility(View.GONE);
        ViewUtils.setContentShown(favoritesList, true);
    }

    @Override
    public void showFavoriteProgress() {
        favoritesLoadingView.setVisibility(View.VISIBLE);
        ViewUtils.setContentShown(favoritesList, false);
    }

    /**
     * Both values are stored as fragment arguments so they survive re-creation; onViewCreated
     * reads them back.
     */
    public static ProfileFragment newInstance(boolean openPasswordConfirmation,
                                              String invalidCardToken) {
        ProfileFragment fragment = new ProfileFragment();

        Bundle args = new Bundle();
        args.putBoolean("openPasswordConfirm", openPasswordConfirmation);
        args.putString("invalidCreditCard", invalidCardToken);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Every presenter gets its dependencies before any load call, since the loads use those
     * services.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateHelper.init(loginManager);

        addressesPresenter.init(new SpecialAddressProvider(database), wsClient);
        profilePresenter.setDependencies(loginManager, syncProcessor, syncNotificator);
        loyaltyCardPresenter.setDependencies(database, FormatUtilitiesFactory.getInstance().getFormatter());
        receiptsHelper.setDependencies(wsClient, creditCardManager, bookingPropertiesProvider, loginManager);
        cardsPresenter.init(creditCardManager, wsClient, bookingPropertiesProvider, userPreferences);
        stateHelper.loadProfile();
        addressesPresenter.loadFavorites();
        loyaltyCardPresenter.loadLoyaltyCard();
        cardsPresenter.loadDefaultPaymentType();
        // The token passed to newInstance, which may be null if the caller passed null.
        cardsPresenter.loadCreditCardById(getArguments().getString("invalidCreditCard"));

        // Opening the confirmation screen here ties it to view creation, so it happens when the
        // fragment is first shown with this argument.
        if (getArguments().getBoolean("openPasswordConfirm")) {
            openPasswordConfirmation();
        }

        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "openProfileScreen");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
    }

    /**
     * Restores the options dialog flag saved in onSaveInstanceState; a null bundle means a first
     * launch, and nothing is reopened.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean(OPTIONS_OPENED_KEY)) {
            showOptionsMenu();
        }
    }

    /**
     * The resource is resolved to a color once and applied to both the header and the host's
     * toolbar; the host must implement ProfileHost or the cast throws.
     */
    @Override
    public void setBackgroundColor(int resId) {
        final int color = getResources().getColor(resId);
        headerView.setBackgroundColor(color);
        ((ProfileHost) getActivity()).setToolbarColor(color);
    }

    @Override
    public void showAccountName(String accountName) {
        accountNameView.setText(accountName);
    }

    @Override
    public void showEmail(String email) {
        emailView.setText(email);
    }

    @Override
    public void showFirstName(String firstName) {
        firstNameView.setText(firstName);
    }

    @Override
    public void showLastName(String lastName) {
        TextViewUtils.setText(lastNameView, lastName);
    }

    @Override
    public void showPhone(String phone) {
        phoneView.setText(phone);
    }

    /**
     * The host activity must be a ProfileActivity; this cast is used by every error path here.
     */
    @Override
    public void showPaymentError() {
        ((ProfileActivity) getActivity()).showError(new BookingException(
                getString(StringIds.payment_error)));
    }

    @Override
    public void showFavoritesError() {
        ((ProfileActivity) getActivity()).showError(new BookingException(
                getString(StringIds.favorites_error)));

    }

    /**
     * Either list may be null; nulls are treated as empty. The adapter is filled first, and then
     * section headers are placed over its rows.
     */
    @Override
    public void showFavorites(List<SpecialAddress> homes, List<SpecialAddress> works) {
        // The offset returned by updatePlaces is added into the work header's position below.
        int topWorkOffset = addressViewModel.updatePlaces(
                ObjectUtils.defaultIfNull(homes, Collections.emptyList()),
                ObjectUtils.defaultIfNull(works, Collections.emptyList()));

        // The work header exists only if there is at least one work place, so the header array
        // holds one or two items.
        boolean hasworks = org.apache.commons.collections4.CollectionUtils.isNotEmpty(works);

        HeaderWrapperAdapter.HeaderItem[] items =
                new HeaderWrapperAdapter.HeaderItem[hasworks ? 2 : 1];
        // The home header always sits at position 0, even when there are no homes.
        items[0] = new HeaderWrapperAdapter.HeaderItem(0, getString(StringIds.favorites_home_header));
        if (hasworks) {
            // Position = 1 for the home header + number of homes + the offset from updatePlaces;
            // for example, 2 homes and an offset of 1 put the work header at position 4.
            items[1] = new HeaderWrapperAdapter.HeaderItem(1 + (homes == null ? 0 : homes.size()) + topWorkOffset,
                    getString(StringIds.favorites_work_header));
        }

        favoritesAdapter.setHeaders(items);

        updateFavoritesVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Every update type, whatever its value, makes the favorites presenter retry its load.
     */
    @Override
    public void onReceiveUpdate(String updateType) {
        super.onReceiveUpdate(updateType);

        addressesPresenter.retry();
    }

    /**
     * Opens the editor for an existing place with request code 3, so a RESULT_OK reloads the
     * favorites.
     */
    public void onFavoritePlaceClicked(Place place) {
        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("OpenNewFavourite", params.build());

        startActivityForResult(FavoriteEditorActivity.createIntentWithPlace(getActivity(),
                3, place), 3);
    }

    /**
     * The add-home, add-work and add-new handlers differ only in the number passed to createIntent
     * (1, 2, 3) and the analytics event; all use request code 3.
     */
    private void onAddWorkClicked(Void click) {
        startActivityForResult(FavoriteEditorActivity.createIntent(getActivity(),
                        2, true),
                3);
        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("OpenAddWork", params.build());
    }

    private void onAddHomeClicked(Void click) {
        startActivityForResult(FavoriteEditorActivity.createIntent(getActivity(),
                        1, true),
                3);
        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("OpenAddHome", params.build());
    }

    private void onAddNewFavoriteClicked(Void click) {
        startActivityForResult(FavoriteEditorActivity.createIntent(getActivity(),
                3, true),
                3);
        AnalyticsParams params = new AnalyticsParams();
        params.put("parent", "Profile");
        AnalyticsEvents.logEvent("OpenNewFavourite", params.build());
    }

    /**
     * Runs during onCreateView, so loginManager and userPreferences must already be set at that
     * point.
     */
    private void setupFavoritesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        favoritesList.setLayoutManager(layoutManager);
        favoritesList.setHasFixedSize(true);
        favoritesList.addItemDecoration(new ListDividerDecoration(getActivity(),
                layoutManager.getOrientation(), DrawableIds.list_divider));
        // One flag is true only for a private profile when the config is not read-only; another is
        // true whenever the config is not read-only.
        addressViewModel = new PlaceListAdapter(getActivity(), ViewIds.item_favorite_place,
                ViewIds.item_favorite_action, true,
                loginManager.getCurrentUser().getProfile().isPrivate() && !userPreferences.isReadOnly(),
                !userPreferences.isReadOnly(), userPreferences.isExtendedView());
        favoritesAdapter = new HeaderWrapperAdapter(getActivity(), ViewIds.item_list_header,
                ResourceIds.header_title, addressViewModel, false);
        favoritesList.setAdapter(favoritesAdapter);

        // The place adapter reports clicks, deletes, the three action rows and swipes as separate
        // streams, and each one maps to a handler in this fragment.
        addressViewModel.observePlaceClicks().subscribe(this::onFavoritePlaceClicked);
        addressViewModel.observePlaceDeletes().subscribe(place -> onFavoritePlaceSelected(place));
        addressViewModel.observeThirdActionClicks().subscribe(click -> onAddNewFavoriteClicked(click));
        addressViewModel.observeFirstActionClicks().subscribe(click -> onAddHomeClicked(click));
        addressViewModel.observeSecondActionClicks().subscribe(click -> onAddWorkClicked(click));
        // Each swipe gives a (layout, delete button) pair, cast into the shared swipe fields.
        addressViewModel.observeSwipes().subscribe(swipe -> onDeleteSwipeReady(swipe));
        updateFavoritesVisibility();
    }

    private void onFavoritePlaceSelected(Place favorite) {
        addressesPresenter.deleteFavorite(favorite);
    }

    private void onDeleteSwipeReady(Pair swipe) {
        swipeLayout = (SwipeLayout) swipe.first;
        swipeDeleteButton = (View) swipe.second;
    }

    /**
     * Switches between the favorites list and its loading view, using the shared view helper.
     */
    private void updateFavoritesVisibility() {
        ViewUtils.toggleEmptyView(favoritesList, favoritesLoadingView);
    }

    private void updateSpecialAddressesVisibility() {
        ViewUtils.toggleEmptyView(specialAddressesContainer, specialAddressesEmptyView);
    }

    /**
     * Views are cached before wrapping, and the wrapper, not the inflated layout, is returned as
     * the fragment's root with this fragment as its listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.fragment_profile, container, false);

        injectViews(view);

        return ContentWrapper.wrap(view, this);
    }

    /**
     * Looks up every view field by id, then sets up the favorites list and the click streams; view
     * callbacks below assume these fields are non-null.
     */
    private void injectViews(View view) {
        headerView = view.findViewById(ResourceIds.profile_header);

        lastNameView = (TextView) view.findViewById(ResourceIds.last_name);
        firstNameView = (TextView) view.findViewById(ResourceIds.first_name);
        phoneView = (TextView) view.findViewById(ResourceIds.phone);
        emailView = (TextView) view.findViewById(ResourceIds.email);

        accountNameView = (TextView) view.findViewById(ResourceIds.account_name);
        accountMopContainer = (ViewGroup) view.findViewById(ResourceIds.account_mop);
        emptyCardsView = view.findViewById(ResourceIds.empty_cards);
        cashOptionContainer = (ViewGroup) view.findViewById(ResourceIds.cash_option);
        addCardButton = view.findViewById(ResourceIds.add_card);

        specialAddressesContainer = (ViewGroup) view.findViewById(ResourceIds.special_addresses);
        specialAddressesEmptyView = (ViewGroup) view.findViewById(ResourceIds.special_addresses_empty);
        favoritesLoadingView = (ViewGroup) view.findViewById(ResourceIds.favorites_loading);

        cardsContainer = (ViewGroup) view.findViewById(ResourceIds.cards_container);

        loyaltyCardsSection = (ViewGroup) view.findViewById(ResourceIds.loyalty_cards);
        balanceView = (TextView) view.findViewById(ResourceIds.balance);
        pointsView = (TextView) view.findViewById(ResourceIds.points);

        promoCodeSection = view.findViewById(ResourceIds.promo_code);

        favoritesList = (RecyclerView) view.findViewById(ResourceIds.favorites_list);
        // Nested scrolling is turned off so the list scrolls with the surrounding content instead
        // of on its own.
        favoritesList.setNestedScrollingEnabled(false);
        setupFavoritesList();

        updateSpecialAddressesVisibility();

        RxView.clicks(accountMopContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(click -> onAccountMopClicked(click));
        RxView.clicks(cashOptionContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(click -> onCashMopClicked(click));
        RxView.clicks(promoCodeSection)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(click -> onPromoCodeClicked(click));
        RxView.clicks(loyaltyCardsSection)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(click -> onLoyaltyCardsClicked(click));
    }

    /**
     * The profile menu is inflated before the superclass adds its own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_profile, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The options item goes to the presenter, which calls back openOptionsMenu to show the choice
     * dialog; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.options) {
            profilePresenter.onOptionsMenuClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openOptionsMenu() {
        showOptionsMenu();
    }

    private void onPromoCodeClicked(Void aVoid) {
        cardsPresenter.onAccountPaymentClicked();
    }

    private void onLoyaltyCardsClicked(Void view) {
        loyaltyCardPresenter.showLoyaltyCard();
    }

    /**
     * Selects cash in the presenter and logs the change of method of payment; the account handler
     * below does the same with "Account".
     */
    private void onCashMopClicked(Void view) {
        cardsPresenter.selectCashPayment();

        AnalyticsParams params = new AnalyticsParams();
        params.put("mop", "Cash");
        AnalyticsEvents.logEvent("ChangeMOPinProfile",
                params.build());
    }

    private void onAccountMopClicked(Void view) {
        cardsPresenter.selectAccountPayment();
        AnalyticsParams params = new AnalyticsParams();
        params.put("mop", "Account");
        AnalyticsEvents.logEvent("ChangeMOPinProfile",
                params.build());
    }

    private void onCardEditClicked(CreditCard creditCard, Void click) {
        cardsPresenter.setDefaultCreditCard(creditCard);
    }

    private void onCardDeleteClicked(CreditCard creditCard, Void click) {
        cardsPresenter.deleteCreditCard(creditCard);
    }

    /**
     * Records the card row as the open swipe, replacing any favorite row recorded earlier.
     */
    private void onSwipeViewSelected(CreditCardView view) {
        swipeDeleteButton = view.getDeleteButton();
        swipeLayout = view.getSwipeLayout();
    }

    /**
     * Called after a card from a receipt is saved; the default payment type is reloaded so the new
     * card shows up.
     */
    @Override
    public void onSuccess() {
        cardsPresenter.reloadDefaultPaymentType();
    }

    /**
     * The card registration was declined.
     */
    @Override
    public void showSaving() {
        ((ProfileActivity) getActivity()).showError(new BookingException(getString(StringIds.addCardErrorMessage)));
    }

    /**
     * The card registration or saving failed.
     */
    @Override
    public void hideSaving() {
        ((ProfileActivity) getActivity()).showError(new BookingException(getString(StringIds.addCardFailedMessage)));
    }

    /**
     * The superclass handles the receipt first; then the presenter saves a card from it.
     */
    @Override
    public void onAddCardSuccess(Receipt receipt) {
        super.onAddCardSuccess(receipt);

        receiptsHelper.saveCardFromReceipt(receipt);
    }

    @Override
    public void onAddCardDeclined() {
        super.onAddCardDeclined();

        receiptsHelper.showDeclined();
    }

    @Override
    public void onAddCardError() {
        super.onAddCardError();

        receiptsHelper.showSecureError();
    }

    /**
     * Routes results by the request codes used when each screen was started; a result other than
     * RESULT_OK is ignored, and unknown codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: { // payment edit
                if (resultCode == Activity.RESULT_OK) {
                    cardsPresenter.reloadDefaultPaymentType();
                }
                break;
            }

            case 1: { // password confirmation
                if (resultCode == Activity.RESULT_OK) {
                    profilePresenter.onPasswordConfirmed();
                }
                break;
            }

            case 2: { // profile edit
                if (resultCode == Activity.RESULT_OK) {
                    profilePresenter.onProfileUpdated();
                }
                break;
            }

            // Code 3 is used by every favorite editor launch, whether adding or editing.
            case 3: { // favorite edit
                if (resultCode == Activity.RESULT_OK) {
                    addressesPresenter.reload();
                }

                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true when a swiped row was open and has now been closed, so the caller should use up
     * the back press; otherwise returns false.
     */
    public boolean onBackPressed() {
        if (swipeDeleteButton != null) {
            closeSwipe();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Position 0 edits the profile and 1 logs out; any other position does nothing.
     */
    @Override
    public void onChoice(int position) {
        switch (position) {
            case 0: //Edit user
                profilePresenter.onEditProfileClicked();
                break;

            case 1: // Logout
                profilePresenter.logout();
                break;
        }

    }

    /**
     * The flag is true only when a fragment manager exists and holds a dialog with the
     * ChoiceDialogFragment tag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FragmentManager fm = getFragmentManager();
        outState.putBoolean(OPTIONS_OPENED_KEY,
                fm != null && fm.findFragmentByTag(ChoiceDialogFragment.
                        dialogTag) != null);
    }

    /**
     * The dialog is shown through the ProfileActivity host, with this fragment as the listener
     * that receives onChoice.
     */
    private void showOptionsMenu() {
        ChoiceDialogFragment selector = ChoiceDialogFragment.newInstance(this);
        ((ProfileActivity) getBaseActivity()).showFragment(selector);
    }

    @Override
    public void finish() {
        getBaseActivity().finish();
    }

    @Override
    public void onLogout() {
        ((ProfileActivity) getActivity()).logout();
    }

}
