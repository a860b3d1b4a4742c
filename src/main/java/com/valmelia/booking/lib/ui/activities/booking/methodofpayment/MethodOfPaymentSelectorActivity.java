/*
 * Hosts MethodOfPaymentFragment and turns its choices into an activity result. Each result is a
 * PaymentMethod under the "data" extra with RESULT_OK. The payment method passed in through the
 * "extra_payment_method" extra is forwarded to the fragment. Error messages are shown as dialog
 * fragments added to a separate container.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class MethodOfPaymentSelectorActivity extends CachedViewActivity {

    private MethodOfPaymentFragment fragment;

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each dialog is added on top of the dialog container with the same tag and pushed on the
        // back stack, so Back closes it.
        fragmentTransaction.add(ResourceIds.dialog_container, fragment, "dialog_");
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    private void injectViews() {
        EchoToolbar echoToolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);

        echoToolbar.setTitle(StringIds.method_of_payment_title);
        setSupportActionBar(echoToolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public static Intent createIntent(Context context, PaymentMethod paymentMethod) {
        // Callers need to read the result from the "data" extra; the extra key used here is the
        // one onCreate reads.
        return new Intent(context, MethodOfPaymentSelectorActivity.class).putExtra("extra_payment_method", paymentMethod);
    }

    public void finishWithAccountCard(CreditCard creditCard) {
        // Account payments pair ACCOUNT_TYPE with the card.
        Intent intent = new Intent().putExtra("data", new PaymentMethod(PaymentType.ACCOUNT_TYPE, creditCard));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishWithCreditCard(CreditCard creditCard) {
        // Sets the same CREDIT result that the fragment sets when a card is only selected, then
        // closes the activity.
        setCreditCardResult(creditCard);
        finish();
    }

    public void finishWithCash() {
        // Cash carries no card, so the card part is null.
        setResult(RESULT_OK, new Intent().putExtra("data", new PaymentMethod(PaymentType.CASH, null)));
        finish();
    }

    /**
     * Only sets the result; the activity stays open until one of the finish methods is called or
     * the user leaves.
     */
    public void setCreditCardResult(CreditCard selectedCreditCard) {
        setResult(RESULT_OK, new Intent().putExtra("data", new PaymentMethod(PaymentType.CREDIT, selectedCreditCard)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_method_of_payment);
        // The fragment is created only on first start; after recreation the fragment manager
        // restores it, and it is found by its class-name tag.
        if (savedInstanceState == null) {
            fragment = MethodOfPaymentFragment.newInstance((PaymentMethod) getIntent().getParcelableExtra("extra_payment_method"));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ResourceIds.fragment_container, fragment, MethodOfPaymentFragment.class.getName());
            // commitNow adds the fragment right away instead of later.
            fragmentTransaction.commitNow();
        } else {
            fragment = (MethodOfPaymentFragment) getSupportFragmentManager().findFragmentByTag(MethodOfPaymentFragment.class.getName());
        }

        injectViews();
    }

    public void showError(String message) {
        // The message is wrapped in a BookingException so that the message dialog shows it with
        // the error title.
        showFragment(MessageDialogFragment.newInstance(DialogOptions.create().setException(new BookingException(message)).setTitle(getString(StringIds.error_title)), null));
    }
}
