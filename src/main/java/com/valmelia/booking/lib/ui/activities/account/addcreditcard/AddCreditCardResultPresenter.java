/*
 * Builds a CreditCard from a payment Receipt, sends it to the web service, and reports the outcome
 * to the result view and to analytics. setDependencies must run before saveCardFromReceipt,
 * because the fields used there and in the save callbacks are assigned only by it. The request
 * runs on the io scheduler and its result comes back on the Android main thread. On success the
 * returned card becomes the default and credit becomes the default payment type; on failure the
 * saving indicator is hidden. Both paths log a "saveCard" event.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import com.judopay.model.Receipt;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.JudoCardType;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

import java.util.Calendar;

public class AddCreditCardResultPresenter extends MvpPresenter<AddCreditCardResultView> {

    private WsClient wsClient;
    private CreditCardManager creditCardManager;
    private BookingPropertiesProvider bookingPropertiesProvider;
    private LoginManager loginManager;

    // The expiry date comes as MMYY.
    private Calendar parseExpiryDate(String expiryDate) {
        // Day 1 is set so that today's day, such as 31, cannot push a shorter month into the next
        // one; "0925" gives 1 September 2025, keeping the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, parseExpiryMonth(expiryDate));
        calendar.set(Calendar.YEAR, parseExpiryYear(expiryDate));
        return calendar;
    }

    private int parseExpiryMonth(String expiryDate) {
        // Calendar months are zero-based, so "09" becomes 8; non-digit text or fewer than two
        // characters throws.
        return Integer.valueOf(expiryDate.substring(0, 2)) - 1;
    }

    private int parseExpiryYear(String expiryDate) {
        // The two-digit year is read as 20YY: "0925" gives 25 + 2000 = 2025; the string needs at
        // least four characters.
        return Integer.valueOf(expiryDate.substring(2, 4)) + 2000;
    }

    private void onCardSaved(CreditCard card, CreditCard savedCard) {

        // The card returned by the server becomes the default; the locally built card is used only
        // for its type in the analytics event.
        creditCardManager.setDefaultCreditCard(savedCard);
        BookingBusinessLogic.setDefaultPaymentType(PaymentType.CREDIT);

        getViewState().onSuccess();

        AnalyticsParams params = new AnalyticsParams();
        params.put("type", FormatUtilities.formatCardType(card.getType()));
        params.put("success", "true");

        ApplicationLog.logAnalyticsEvent("saveCard", params.build());

    }

    private void onCardSaveFailed(CreditCard card, Throwable throwable) {

        // Only the saving indicator is hidden; the throwable is not passed to the view.
        getViewState().hideSaving();


        AnalyticsParams params = new AnalyticsParams();
        params.put("type", FormatUtilities.formatCardType(card.getType()));
        params.put("success", "false");

        ApplicationLog.logAnalyticsEvent("saveCard", params.build());

    }

    public void saveCardFromReceipt(Receipt receipt) {
        CreditCard card = new CreditCard();

        // The stored token joins the card token and the consumer token with "_:_" between them.
        card.setCardToken(receipt.getCardDetails().getToken() + "_:_" + receipt.getConsumer().getConsumerToken());
        card.setNumber(receipt.getCardDetails().getLastFour());
        // The holder name comes from the signed-in user, not from the receipt.
        card.setHolderName(loginManager.getCurrentUser().getName());
        card.setConsumerReference(bookingPropertiesProvider.getPaymentConsumerReference());
        card.setExpirationDate(parseExpiryDate(receipt.getCardDetails().getEndDate()).getTime());
        // The receipt's numeric card type is used as an index into JudoCardType's declaration
        // order, so a value outside that range throws ArrayIndexOutOfBoundsException.
        card.setType(JudoCardType.values()[receipt.getCardDetails().getType()].toCreditCardType());
        card.setSave(true);
        card.setBillingAddress("");
        card.setPostcode("");
        // The network call runs on the io scheduler, and both callbacks are delivered on the
        // Android main thread, where they update the view state.
        wsClient.addCreditCard(card).subscribeOn(rx.schedulers.Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        (savedCard) -> onCardSaved(card,savedCard),
                        (throwable) -> onCardSaveFailed(card,throwable)
                );

    }

    public void showDeclined() {
        // Only forwards to the view state's showSaving; no card is built or sent.
        getViewState().showSaving();
    }

    public void showSecureError() {
        // Makes the same hideSaving call that onCardSaveFailed makes.
        getViewState().hideSaving();
    }

    public void setDependencies(WsClient wsClient, CreditCardManager creditCardManager, BookingPropertiesProvider bookingPropertiesProvider, LoginManager loginManager) {
        this.wsClient = wsClient;
        this.creditCardManager = creditCardManager;
        this.bookingPropertiesProvider = bookingPropertiesProvider;
        this.loginManager = loginManager;
    }
}
