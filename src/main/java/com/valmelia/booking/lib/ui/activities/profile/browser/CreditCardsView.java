/*
 * Declares every call a presenter can make on the payment section: listing and opening cards,
 * marking how the user pays, visibility switches, progress, empty states and error messages.
 * CreditCardsViewState implements the same methods to record and forward them.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.CreditCard;

import java.util.List;

/**
 * The profile's payment section: the stored cards, the default method of payment and the ways to
 * add a card.
 */
public interface CreditCardsView extends MvpView {

    void showCreditCards(List<CreditCard> cards);

    void removeCreditCard(CreditCard creditCard);

    void updateCreditCard(CreditCard creditCard);

    void openCreditCard(CreditCard creditCard);

    void showCardsError(BookingException e);

    /**
     * The three selection calls differ only in what was chosen. The card variant also passes the
     * card, so the view can tell which card is meant.
     */
    void showCashPaymentSelected();

    void showCardPaymentSelected(CreditCard creditCard);

    void showAccountPaymentSelected();

    void setCashOptionVisible(boolean show);

    void setAccountOptionVisible(boolean show);

    void setAddCardVisible(boolean show);

    void setPromoCodeVisible(boolean show);

    void setCreditCardsVisible(boolean show);

    void onCardsLoaded();

    void addCreditCard();

    void openAddCreditCard();

    void showPaymentError();

    void showProgress();

    void hideProgress();

    void setSpecialAddressesVisible(boolean show);

    void showSpecialAddressesEmpty();

    void hideSpecialAddressesEmpty();

    void showFavoritesError();

    void showMessage(String s);
}
