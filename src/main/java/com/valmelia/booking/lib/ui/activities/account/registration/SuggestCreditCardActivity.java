/*
 * Offers a newly registered user the chance to add a payment card. The skip button opens either
 * the add-card screen or secure card registration, chosen by whether a register id is stored.
 * Tapping the container or going back leads to the main screen. Secure-flow results go to the
 * result presenter, which calls back into onSuccess or into the dialog methods. Each path logs an
 * analytics event.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.judopay.model.Receipt;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.card.SecureAddCardActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CardSecureProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultView;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class SuggestCreditCardActivity extends SecureAddCardActivity implements AddCreditCardResultView {

    @Inject
    CardSecureProvider cardSecureProvider;
    /**
     * Gets its dependencies in onCreate, before any click or card result can reach it.
     */
    AddCreditCardResultPresenter cardPresenter;

    @Inject
    WsClient wsClient;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    CreditCardManager creditCardManager;
    @Inject
    LoginManager loginManager;

    private View container;
    private View skipButton;
    private EchoToolbar toolbar;

    /**
     * Request code 0 is handled in onActivityResult, where RESULT_OK moves on to the main screen.
     */
    private void openAddCard() {
        startActivityForResult(AddCreditCardActivity.createIntent(this, true, false), 0);
        AnalyticsParams details = new AnalyticsParams();
        details.put("action", "add");
        AnalyticsEvents.logEvent("RegistrationCACardAdd", details.build());
    }

    private void openNavigation() {
        startActivity(navigationManager.getMainIntent(this));
        AnalyticsParams details = new AnalyticsParams();
        details.put("action", "later");
        AnalyticsEvents.logEvent("RegistrationCACardAdd", details.build());
    }

    private void onSkipOrAddClicked(Void view) {
        // An empty register id opens the add-card screen; any other value starts secure card
        // registration.
        if (propertiesProvider.getRegisterId().isEmpty()) {
            openAddCard();
        } else {
            startCardRegistration();
        }
    }

    @Override
    public CardSecureProvider getCardSecureProvider() {
        return cardSecureProvider;
    }

    @Override
    public void onAddCardSuccess(Receipt receipt) {
        // The superclass handles the receipt first, then the presenter saves the card and reports
        // back through onSuccess.
        super.onAddCardSuccess(receipt);
        cardPresenter.saveCardFromReceipt(receipt);
    }

    @Override
    public void onSuccess() {
        openNavigation();
    }

    @Override
    public void onAddCardError() {
        super.onAddCardError();
        cardPresenter.showSecureError();
    }

    @Override
    public void onAddCardDeclined() {
        super.onAddCardDeclined();
        cardPresenter.showDeclined();
    }

    @Override
    public void showSaving() {
        // showSaving and hideSaving each open an error dialog, using the add-card error text and
        // the add-card failed text respectively.
        showErrorDialog(getString(StringIds.addCardErrorMessage));
    }

    @Override
    public void hideSaving() {
        showErrorDialog(getString(StringIds.addCardFailedMessage));
    }

    private void showErrorDialog(String message) {
        showDialogFragment(MessageDialogFragment.newInstance(DialogOptions.create()
                .setException(new BookingException(message))
                .setTitle(getString(StringIds.errorTitle)), null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK leaves the user on this screen.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                openNavigation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activitySuggestCreditCard);

        cardPresenter.setDependencies(wsClient, creditCardManager, propertiesProvider, loginManager);
        toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.suggestCardTitle));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        findViews();
    }


    private void findViews() {
        container = findViewById(ResourceIds.container);
        skipButton = findViewById(ResourceIds.skipButton);
        // Clicks are debounced so rapid taps do not launch the card flow twice. Errors in the
        // stream are logged.
        RxView.clicks(skipButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onSkipOrAddClicked, RxErrorActions.errorLogger());
        // Tapping the container goes straight to the main screen and logs the "later" action.
        RxView.clicks(container)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onAddCardClicked);
    }

    private void onAddCardClicked(Void view) {
        openNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the card screens logs it again.
        AnalyticsEvents.logEvent("RegistrationCAEnd", null);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the main screen is opened.
        super.onBackPressed();
        openNavigation();
    }

    public static Intent intent(Context context) {
        return new Intent(context, SuggestCreditCardActivity.class);
    }

    private void showDialogFragment(Fragment dialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The dialog is added into dialogContainer rather than replacing content.
        ft.add(ResourceIds.dialogContainer, dialogFragment, "dialog_");
        ft.addToBackStack(dialogFragment.getClass().getName());
        ft.commit();
    }

    private void startCardRegistration() {
        // Request code 19999 is not matched in onActivityResult, so the superclass receives its
        // result. The event goes through ApplicationLog rather than AnalyticsEvents.
        startActivityForResult(cardSecureProvider.getCardRegistrationIntent(), 19999);
        AnalyticsParams details = new AnalyticsParams();
        details.put("action", "add");
        ApplicationLog.logAnalyticsEvent("RegistrationCACardAdd", details.build());
    }

}
