/*
 * Drives a payment-method settings screen: it reads the stored default payment type and the list
 * of available types from BookingBusinessLogic, loads saved cards off the main thread, and pushes
 * selections and visibility flags to the view state. applyPaymentType is the hub. It starts an
 * asynchronous card load when credit is offered, marks cash or account selections at once, and
 * sets which option groups are visible. Deleting a card chains a server call, a local delete and a
 * list reload. Setting a default card waits for the server before it updates local state. init
 * must run before any other public method, because every collaborator field is set there.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.utils.AnalyticsParams;

import com.arellomobile.mvp.MvpPresenter;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;

public class CreditCardsPresenter extends MvpPresenter<CreditCardsView> {

    /**
     * Collaborators assigned only in init; all other methods dereference them, so calls made
     * before init fail.
     */
    private CreditCardManager creditCardManager;
    private WsClient wsClient;
    private BookingPropertiesProvider propertiesProvider;
    private AppConfig service;

    /**
     * Stores collaborators and then configures the view, so initView can read the service.
     */
    public void init(CreditCardManager creditCardManager, WsClient wsClient, BookingPropertiesProvider propertiesProvider, AppConfig service) {
        this.creditCardManager = creditCardManager;
        this.wsClient = wsClient;
        this.propertiesProvider = propertiesProvider;
        this.service = service;

        initView();
    }

    private void initView() {
        // The promo-code control is shown exactly when the config reports isMopEnabled.
        getViewState().setPromoCodeVisible(service.isMopEnabled());
    }

    /**
     * Builds the initially selected method from the stored default: CREDIT is paired with the
     * manager's default card, any other type gets a null card, and no stored default yields a null
     * method, which applyPaymentType treats as nothing selected.
     */
    public void loadDefaultPaymentType() {
        PaymentMethod method = null;
        PaymentType defaultPayment = BookingBusinessLogic.getDefaultPaymentType();

        if (defaultPayment != null) {
            switch (defaultPayment) {
                case CREDIT:
                    method = new PaymentMethod(PaymentType.CREDIT, creditCardManager.getDefaultCreditCard());
                    break;

                default:
                    method = new PaymentMethod(defaultPayment, null);
                    break;
            }
        }

        applyPaymentType(method);
    }

    public void applyPaymentType(PaymentMethod method) {

        List<PaymentType> paymentTypes = BookingBusinessLogic.getAvailablePayments();

        // True only for a non-empty list containing CREDIT; for example [CASH, ACCOUNT_TYPE] gives
        // false, so no cards are loaded and card controls are hidden.
        boolean showCredit = CollectionUtils.isNotEmpty(paymentTypes) && paymentTypes.contains(PaymentType.CREDIT);

        if (showCredit) {
            // Card selection happens later in onCreditCardsLoaded, after the list arrives. Cash
            // and account selections below are applied synchronously, so they reach the view
            // before any card result.
            loadCreditCards()
                    .subscribe(cards -> onCreditCardsLoaded(method, cards),
                            e -> getViewState().showCardsError(new BookingException(e)));
        }

        if (method != null) {
            if (method.getPaymentType() == PaymentType.CASH) {
                getViewState().showCashPaymentSelected();
            } else if (method.getPaymentType() == PaymentType.ACCOUNT_TYPE) {
                getViewState().showAccountPaymentSelected();
            }
        }

        // Runs immediately with the same list and flag, without waiting for the card load.
        updatePaymentOptions(paymentTypes, showCredit);
    }

    private void showCreditCard(CreditCard card) {
        getViewState().openCreditCard(card);
    }

    /**
     * Fetches on the io scheduler and delivers on the Android main thread; exceptions from
     * getCreditCards reach the subscriber's error callback. The delete chain reuses it to reload.
     */
    protected Observable<List<CreditCard>> loadCreditCards() {
        return Observable.fromCallable(this::fetchCreditCards)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    private List<CreditCard> fetchCreditCards() throws Exception {
        return creditCardManager.getCreditCards();
    }

    /**
     * The list is shown before the card is marked selected, so the selected card is already
     * present in the view.
     */
    private void onCreditCardsLoaded(PaymentMethod method, List<CreditCard> creditCards) {
        getViewState().showCreditCards(creditCards);
        if (method != null && method.getPaymentType() == PaymentType.CREDIT) {
            getViewState().showCardPaymentSelected(method.getCreditCard());
        }
    }

    /**
     * Persists ACCOUNT_TYPE as the default first, then shows the account selection with the
     * manager's default account card.
     */
    public void selectAccountPayment() {
        BookingBusinessLogic.setDefaultPaymentType(PaymentType.ACCOUNT_TYPE);
        getViewState().showAccountPaymentSelected();
        getViewState().updateCreditCard(creditCardManager.getDefaultAccountCreditCard());
    }

    public void onAccountPaymentClicked() {
        // An empty register id sends the user to the add-card screen; otherwise the view's own
        // add-card action runs.
        if (propertiesProvider.getRegisterId().isEmpty()) {
            getViewState().openAddCreditCard();
        } else {
            getViewState().addCreditCard();
        }
    }

    /**
     * Persists CASH as the default and tells the view the cards are settled without loading any.
     */
    public void selectCashPayment() {
        BookingBusinessLogic.setDefaultPaymentType(PaymentType.CASH);
        getViewState().showCashPaymentSelected();
        getViewState().onCardsLoaded();
    }

    public void reloadDefaultPaymentType() {
        loadDefaultPaymentType();
    }

    /**
     * Server delete on io, then the local delete, then a fresh card list; a failure at any step
     * skips the remaining steps and goes to onDeleteError. Results are observed on the main thread
     * before the view is touched.
     */
    public void deleteCreditCard(final CreditCard creditCard) {
        wsClient.deleteCreditCard(creditCard)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(response -> deleteCreditCardRequest(creditCard, response))
                .flatMap(result -> reloadCreditCards(result))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> showCreditCards(response), e -> onDeleteError(e));
    }

    /**
     * The server response is ignored; reaching this step only means the server call emitted, so
     * the local delete always follows the remote one.
     */
    private Observable<Integer> deleteCreditCardRequest(CreditCard creditCard, WsResponse response) {
        return creditCardManager.deleteCreditCard(creditCard);
    }

    /**
     * The delete count is ignored; it only triggers a full reload of the list.
     */
    private Observable<List<CreditCard>> reloadCreditCards(Integer result) {
        return loadCreditCards();
    }

    private void showCreditCards(List results) {
        getViewState().showCreditCards(results);
    }

    private void onDeleteError(Throwable throwable) {
        getViewState().showCardsError(new BookingException(throwable));
    }

    /**
     * Progress is shown before the request and hidden on both the success and error paths.
     */
    public void setDefaultCreditCard(final CreditCard creditCard) {
        getViewState().showProgress();
        wsClient.setDefaultCreditCard(creditCard)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(results -> onDefaultCreditCardSet(creditCard, results),
                        error -> onSetDefaultError(error));
    }

    /**
     * Local default card and default payment type change only after the server confirms, then an
     * analytics event records the change before the view is updated.
     */
    private void onDefaultCreditCardSet(CreditCard creditCard, WsResponse response) {
        creditCardManager.setDefaultCreditCard(creditCard);
        BookingBusinessLogic.setDefaultPaymentType(PaymentType.CREDIT);

        AnalyticsParams map = new AnalyticsParams();
        map.put("mop", "Credit Card");
        AnalyticsEvents.logEvent("ChangeMOPinProfile", map.build());

        getViewState().hideProgress();
        getViewState().showCardPaymentSelected(creditCard);
        getViewState().updateCreditCard(creditCard);
    }

    private void onSetDefaultError(Throwable error) {
        getViewState().showCardsError((BookingException) error);
        getViewState().hideProgress();
    }

    /**
     * Account and cash options follow membership in the list, while add-card and the card list
     * both follow the flag; for example [CASH] with false shows only cash.
     */
    public void updatePaymentOptions(List<PaymentType> paymentTypes, boolean paymentCreditVisible) {
        getViewState().setAccountOptionVisible(CollectionUtils.isNotEmpty(paymentTypes) && paymentTypes.contains(PaymentType.ACCOUNT_TYPE));
        getViewState().setCashOptionVisible(CollectionUtils.isNotEmpty(paymentTypes) && paymentTypes.contains(PaymentType.CASH));
        getViewState().setAddCardVisible(paymentCreditVisible);
        getViewState().setCreditCardsVisible(paymentCreditVisible);
    }

    public void loadCreditCardById(final String id) {
        // Null or blank ids do nothing. A non-numeric id makes Long.valueOf throw in the caller
        // before any background work starts.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(id)) {
            final Long cardId = Long.valueOf(id);

            // A null card from the manager is filtered out, so nothing opens and no error is
            // shown.
            Observable.fromCallable(() -> fetchCreditCard(cardId))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .filter(creditCard -> creditCard != null)
                    .subscribe(creditCard -> showCreditCard(creditCard),
                            e -> getViewState().showCardsError(new BookingException(e)));
        }
    }

    private CreditCard fetchCreditCard(Long id) throws Exception {
        return creditCardManager.getCreditCard(id);
    }
}
