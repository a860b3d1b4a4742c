/*
 * Screen for choosing how to pay: a first option container, a footer option, an add-card button
 * and a list of saved cards. Clicks are debounced and passed to MethodOfPaymentPresenter. The
 * presenter then calls back into this view to show, hide or select items, or to finish the host
 * activity with a result. Adding a card goes either through AddCreditCardActivity (request code 1)
 * or through the secure add-card flow of the base class, whose outcomes go to
 * AddCreditCardResultPresenter. Both presenters are assigned by MethodOfPaymentPresenterBinder,
 * and the other dependencies by injection.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.judopay.model.Receipt;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.card.SecureAddCardFragment;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CardSecureProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultView;
import com.valmelia.booking.lib.ui.view.CreditCardItemView;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

public class MethodOfPaymentFragment extends SecureAddCardFragment implements MethodOfPaymentView, AddCreditCardResultView {

    /**
     * Argument key that carries the payment method already chosen into the fragment.
     */
    private static final String ARG_PAYMENT_METHOD = "arg_payment_method";

    private ViewGroup mainContainer;
    private View spinnerView;
    private ViewGroup buttonContainer;
    private View emptyView;
    private TextView infoText;
    private ViewGroup noCardsContainer;
    private ViewGroup cardListContainer;
    private View addCardButton;

    /**
     * Not injected; MethodOfPaymentPresenterBinder sets this field, and it must be set before
     * onCreateView uses it.
     */
    MethodOfPaymentPresenter presenter;

    AddCreditCardResultPresenter addCardPresenter;

    @Inject
    CardSecureProvider cardSecureProvider;

    @Inject
    CreditCardManager creditCardManager;

    @Inject
    BookingPropertiesProvider bookingPropertiesProvider;

    @Inject
    WsClient wsClient;

    @Inject
    LoginManager loginManager;

    private void onSecondOptionClicked(Void aVoid) {
        presenter.onSecondOptionSelected();
    }

    private void onThirdOptionClicked(Void aVoid) {
        presenter.onThirdOptionSelected();
    }

    /**
     * The card is captured per row, so each row reports its own card to the presenter.
     */
    private void onCardSelected(CreditCard creditCard, Void aVoid) {
        presenter.onCreditCardSelected(creditCard);
    }

    /**
     * The payment method travels in the arguments bundle, so it is still there when the fragment
     * is recreated; onViewCreated reads it back.
     */
    public static MethodOfPaymentFragment newInstance(PaymentMethod paymentMethod) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAYMENT_METHOD, paymentMethod);
        MethodOfPaymentFragment fragment = new MethodOfPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void injectViews(View view) {
        mainContainer = (ViewGroup) view.findViewById(ResourceIds.main_container);
        spinnerView = view.findViewById(ResourceIds.spinner);
        buttonContainer = (ViewGroup) view.findViewById(ResourceIds.button_container);
        emptyView = view.findViewById(ResourceIds.empty_view);
        infoText = (TextView) view.findViewById(ResourceIds.info_text);
        noCardsContainer = (ViewGroup) view.findViewById(ResourceIds.no_cards_container);
        cardListContainer = (ViewGroup) view.findViewById(ResourceIds.card_list_container);
        addCardButton = view.findViewById(ResourceIds.add_card_button);
        // Each option is debounced, so quick repeated taps do not send several selections to the
        // presenter.
        RxView.clicks(mainContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onFirstOptionClicked);
        RxView.clicks(buttonContainer)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onSecondOptionClicked);
        RxView.clicks(addCardButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onThirdOptionClicked);
    }

    private void onFirstOptionClicked(Void aVoid) {
        presenter.onFirstOptionSelected();
    }

    @Override
    public CardSecureProvider getCardSecureProvider() {
        return this.cardSecureProvider;
    }

    @Override
    public void openAddCardScreen() {
        // Request code 1 must match the check in onActivityResult; the two false flags are passed
        // as they are to AddCreditCardActivity.createIntent.
        this.startActivityForResult(AddCreditCardActivity.createIntent(getActivity(), false, false), 1);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        buttonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        mainContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInfoVisible(boolean visible) {
        infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This method and the others that cast getActivity() assume the fragment is hosted in
     * MethodOfPaymentSelectorActivity.
     */
    @Override
    public void finishWithAccountCard(CreditCard creditCard) {
        ((MethodOfPaymentSelectorActivity) getActivity()).finishWithAccountCard(creditCard);
    }

    @Override
    public void finishWithCreditCard(CreditCard creditCard) {
        ((MethodOfPaymentSelectorActivity) getActivity()).finishWithCreditCard(creditCard);
    }

    @Override
    public void setNoCardsVisible(boolean visible) {
        noCardsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardSelection() {
        // Shows the spinner and clears any selected card; showEmptyState and selectCreditCard are
        // the calls that hide the spinner again.
        spinnerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        CreditCardItemView.setSelectedCard(cardListContainer, null);
    }

    @Override
    public void onRetry() {
        retryAddCard();
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        this.addCardButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishWithCash() {
        ((MethodOfPaymentSelectorActivity) getActivity()).finishWithCash();
    }

    @Override
    public void showCards(List<CreditCard> cards) {
        // The list is rebuilt in full on each call, and every row gets a new click subscription.
        cardListContainer.removeAllViews();
        for (CreditCard card : cards) {
            final CreditCardItemView cardView = new CreditCardItemView(this.getContext());
            cardView.bind(card);
            cardListContainer.addView(cardView);
            // Swiping is turned off so rows here can only be selected, not swiped.
            cardView.getSwipeLayout().setSwipeEnabled(false);

            RxView.clicks(cardView.getClickableView())
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe(aVoid -> onCardSelected(card, aVoid));
        }
        // The no-cards view is shown when the list is empty; CollectionUtils also treats null as
        // empty, but the loop above would already have failed on null.
        noCardsContainer.setVisibility(CollectionUtils.isEmpty(cards) ?
                View.VISIBLE :
                View.GONE);
    }

    @Override
    public void showSaving() {
        ((MethodOfPaymentSelectorActivity) getActivity()).showError(this.getString(StringIds.show_saving_message));
    }

    @Override
    public void selectCreditCard(CreditCard creditCard) {
        // Marks the card in the list, hides the spinner and empty views, and stores a CREDIT
        // result on the activity without finishing it.
        CreditCardItemView.setSelectedCard(cardListContainer, creditCard);
        emptyView.setVisibility(View.INVISIBLE);
        spinnerView.setVisibility(View.INVISIBLE);

        ((MethodOfPaymentSelectorActivity) getActivity()).setCreditCardResult(creditCard);
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        CreditCardItemView.setSelectedCard(cardListContainer, null);
        spinnerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add-card screen started above is handled here; every
        // other result goes to the base class, which may handle its own requests.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.onCardAdded();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.fragment_method_of_payment, container, false);
        // The presenter gets its dependencies before the click subscriptions are set up, since
        // clicks call straight into it.
        presenter.loadDependencies(creditCardManager, bookingPropertiesProvider);
        injectViews(view);
        return view;
    }

    @Override
    public void onSuccess() {
        presenter.onCardAdded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads back the method stored by newInstance and gives it to the presenter.
        PaymentMethod paymentMethod = getArguments().getParcelable(ARG_PAYMENT_METHOD);
        presenter.setPaymentMethod(paymentMethod);
        // The add-card presenter is given its services here, before any outcome of the secure
        // add-card flow is passed to it.
        addCardPresenter.setDependencies(wsClient, creditCardManager, bookingPropertiesProvider, loginManager);
    }

    @Override
    public void hideSaving() {
        ((MethodOfPaymentSelectorActivity) getActivity()).showError(this.getString(StringIds.hide_saving_message));
    }

    @Override
    public void setInfoText(String text) {
        // The link movement method lets links in the HTML text be tapped.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        infoText.setText(Html.fromHtml(text));
    }

    @Override
    public void onAddCardDeclined() {
        // Each add-card outcome is first passed to the base class and then to the add-card
        // presenter.
        super.onAddCardDeclined();
        addCardPresenter.showDeclined();
    }

    @Override
    public void onAddCardError() {
        super.onAddCardError();
        addCardPresenter.showSecureError();
    }

    @Override
    public void onAddCardSuccess(Receipt receipt) {
        super.onAddCardSuccess(receipt);
        // A successful receipt is passed on so the card can be saved from it.
        addCardPresenter.saveCardFromReceipt(receipt);
    }
}
