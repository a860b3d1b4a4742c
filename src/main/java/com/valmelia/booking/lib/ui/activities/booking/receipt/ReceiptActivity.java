/*
 * Lets the user confirm or edit an email address and sends the receipt of one booking to it. The
 * activity reads the address and booking id from its intent. It hands them, with the injected
 * client, to a LOCAL ReceiptPresenter and forwards each click of the send button with the field's
 * current text. The presenter answers through the ReceiptView methods, which show a progress
 * dialog, mark the field with an error, show an error dialog, or end the screen with RESULT_OK.
 */
package com.valmelia.booking.lib.ui.activities.booking.receipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.inject.Inject;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.ui.cached.BaseActivity;

/**
 * Emails the receipt of a booking: the user's address is filled in and can be changed before
 * sending. Closes with RESULT_OK once the server has accepted the request.
 */
public class ReceiptActivity extends BaseActivity implements ReceiptView {

    /**
     * Extra keys written by createIntent; onCreate reads the email and booking id back under the
     * same constants.
     */
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_BOOKING_ID = "booking_id";
    private static final String EXTRA_CASH = "cash";

    @Inject
    private WsClient wsClient;

    /**
     * Package-private so that ReceiptActivityPresenterBinder, in the same package, can assign it;
     * a private field would break that binder.
     */
    @InjectPresenter
    ReceiptPresenter presenter;

    private EditText emailField;

    public static Intent createIntent(Context context, String email, long bookingId, boolean isCash) {
        return new Intent(context, ReceiptActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_BOOKING_ID, bookingId)
                .putExtra(EXTRA_CASH, isCash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // The field is looked up before presenter.init, because init calls showEmail, and any view
        // that receives that call writes to emailField.
        emailField = findViewById(R.id.receipt_email);
        Button sendButton = findViewById(R.id.receipt_send);
        sendButton.setOnClickListener(this::onSendClicked);
        // A missing booking id extra reads as 0.
        presenter.init(wsClient, getIntent().getStringExtra(EXTRA_EMAIL), getIntent().getLongExtra(EXTRA_BOOKING_ID, 0));
    }

    private void onSendClicked(View view) {
        presenter.onSendClicked(emailField.getText().toString());
    }

    @Override
    public void showEmail(String email) {
        emailField.setText(email);
    }

    @Override
    public void showEmailError() {
        emailField.setError(getString(R.string.error_invalid_email));
    }

    @Override
    public void showProgress() {
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void hideProgress() {
        dismissDialog(ProgressDialogFragment.class);
    }

    @Override
    public void showError(BookingException e) {
        showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setException(e).setTitle(getString(R.string.error_title)), null));
    }

    @Override
    public void onReceiptSent() {
        // RESULT_OK is set before finish so the caller receives it when this activity ends.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
