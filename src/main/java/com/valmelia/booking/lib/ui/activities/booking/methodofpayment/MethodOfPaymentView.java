package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.model.CreditCard;

import java.util.List;

/**
 * The payment method chooser: cash, account and the stored cards, adding a card, and the chosen
 * method handed back.
 */
public interface MethodOfPaymentView extends MvpView {
    void setContainerVisible(boolean visible);

    void setFooterVisible(boolean visible);

    void setAddButtonVisible(boolean visible);

    void setInfoVisible(boolean visible);

    void setInfoText(String text);

    void setNoCardsVisible(boolean visible);

    void showCards(List<CreditCard> cards);

    void showCardSelection();

    void selectCreditCard(CreditCard creditCard);

    void showEmptyState();

    void openAddCardScreen();

    void onRetry();

    void finishWithCash();

    void finishWithAccountCard(CreditCard creditCard);

    void finishWithCreditCard(CreditCard creditCard);
}
