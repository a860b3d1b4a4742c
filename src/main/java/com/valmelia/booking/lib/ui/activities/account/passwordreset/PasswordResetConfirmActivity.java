/*
 * Tells the user a reset code was sent and lets them confirm it or request it again through a
 * presenter. The presenter is initialised with the injected web client and started in onCreate.
 * Presenter callbacks fill the message with the owner or email. On authentication the screen
 * closes and opens the auth screen for that account. Back also cancels the presenter.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.StateButton;

public class PasswordResetConfirmActivity extends CachedViewActivity implements PasswordResetRequestView, Tagged {

    @Inject
    WsClient wsClient;

    PasswordResetPresenter presenter;

    private TextView messageText;

    private Button confirmButton;
    private StateButton resendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_password_reset_confirm);

        confirmButton = (Button) findViewById(ResourceIds.confirm_button);
        resendButton = (StateButton) findViewById(ResourceIds.resend_button);
        messageText = (TextView) findViewById(ResourceIds.message_text);

        EchoToolbar toolBar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolBar.setTitle(getString(StringIds.password_reset_title));
        setSupportActionBar(toolBar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init must run before start, because start uses the client set by init.
        presenter.init(wsClient);
        presenter.start();

        // Both buttons only forward to the presenter; the outcome comes back through the view
        // callbacks.
        resendButton.setOnClickListener(this::onResendClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        presenter.confirm();
    }

    private void onResendClicked(View view) {
        presenter.resendCode();
    }

    /**
     * Carries no extras, so all reset state comes from the presenter.
     */
    public static Intent intent(Context context) {
        return new Intent(context, PasswordResetConfirmActivity.class);
    }

    @Override
    public void showError(BookingException e) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onAuthenticated(boolean privateProfile, String owner, String accountNumber) {
        // Finishes this screen first. FLAG_ACTIVITY_CLEAR_TOP then clears any activities above an
        // existing auth screen in the task, and that screen receives the intent.
        finish();
        startActivity(AuthActivity.createIntentWithAccount(this, true, privateProfile, owner, accountNumber)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onCodeMessage(String owner, String accountNumber, int messageId) {
        // Only the owner is shown; the account number and message id are not used.
        messageText.setText(getString(StringIds.code_sent_message, owner));
    }

    @Override
    public void onPasswordResetSent(int stringId, String email) {
        // The string id argument is not used; the same code-sent message is built from the email.
        messageText.setText(getString(StringIds.code_sent_message, email));
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the screen, and the presenter is cancelled after it.
        super.onBackPressed();
        presenter.cancel();
    }
}
