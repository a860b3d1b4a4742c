/*
 * Decides from the allowed payment types which choices the view shows, which one starts selected,
 * and what each user action hands back. loadDependencies must run first, because setPaymentMethod,
 * showCards and the option handlers all use the card manager, the properties provider and the
 * cached list of allowed types.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;

import java.util.List;

/**
 * Offers the payment methods the booking settings allow: cash (first option), account (second
 * option) and the stored cards, with adding a card (third option). Picking one hands it back.
 */
public class MethodOfPaymentPresenter extends MvpPresenter<MethodOfPaymentView> {
    private CreditCardManager creditCardManager;
    private BookingPropertiesProvider propertiesProvider;
    /**
     * Taken from the provider in loadDependencies and consulted on every visibility decision
     * afterwards.
     */
    private List<PaymentType> availablePayments;

    public void loadDependencies(CreditCardManager creditCardManager, BookingPropertiesProvider propertiesProvider) {
        this.creditCardManager = creditCardManager;
        this.propertiesProvider = propertiesProvider;
        this.availablePayments = propertiesProvider.getAvailablePayments();
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        boolean creditAllowed = availablePayments.contains(PaymentType.CREDIT);
        // The cash option is shown only when CASH is allowed, and the account footer only when
        // ACCOUNT_TYPE is.
        getViewState().setContainerVisible(availablePayments.contains(PaymentType.CASH));
        getViewState().setFooterVisible(availablePayments.contains(PaymentType.ACCOUNT_TYPE));
        getViewState().setAddButtonVisible(creditAllowed);
        getViewState().setInfoVisible(false);
        showCards(creditAllowed);
        // A credit method that has a card selects that card; a credit method without a card asks
        // for a card; anything else, including null, shows the empty state.
        if (paymentMethod != null && paymentMethod.getPaymentType() == PaymentType.CREDIT && paymentMethod.getCreditCard() != null) {
            getViewState().selectCreditCard(paymentMethod.getCreditCard());
        } else if (paymentMethod != null && paymentMethod.getPaymentType() == PaymentType.CREDIT) {
            getViewState().showCardSelection();
        } else {
            getViewState().showEmptyState();
        }
    }

    private void showCards(boolean creditAllowed) {
        List<CreditCard> cards = creditCardManager.getCreditCards();
        // The no-cards message appears only when credit is allowed and the list is empty; when
        // credit is not allowed, the card list is never sent to the view.
        getViewState().setNoCardsVisible(creditAllowed && cards.isEmpty());
        if (creditAllowed) {
            getViewState().showCards(cards);
        }
    }

    public void onFirstOptionSelected() {
        getViewState().finishWithCash();
    }

    public void onSecondOptionSelected() {
        getViewState().finishWithAccountCard(creditCardManager.getDefaultAccountCreditCard());
    }

    public void onThirdOptionSelected() {
        // With 3-D Secure enabled, the view is sent to onRetry instead of the add-card screen.
        if (propertiesProvider.is3dSecureEnabled()) {
            getViewState().onRetry();
        } else {
            getViewState().openAddCardScreen();
        }
    }

    public void onCreditCardSelected(CreditCard creditCard) {
        // Marks the card as selected before handing it back, so the view shows it ticked while
        // finishing.
        getViewState().selectCreditCard(creditCard);
        getViewState().finishWithCreditCard(creditCard);
    }

    public void onCardAdded() {
        // Reloads the stored cards so a newly added card appears in the list.
        showCards(availablePayments.contains(PaymentType.CREDIT));
    }
}
