/*
 * Runs the add-card form. Six EditTexts report to an AddCreditCardPresenter through text watchers
 * and focus listeners. The presenter answers through the AddCreditCardView methods, which set
 * field text, per-field error states, the save button and the warning banner. onCreate wires the
 * views, then calls presenter.init before loadInitialState. Scanning asks for camera permission
 * (request code 1), then opens the scanner (request code 0), whose result goes to
 * presenter.onCardScanned. A saved card goes back to the caller with RESULT_OK.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.inject.Inject;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.SimpleTextWatcher;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.FieldManager;
import com.valmelia.booking.lib.utils.textwatcher.CardNumberTextWatcher;
import com.valmelia.booking.lib.utils.textwatcher.ExpiryDateTextWatcher;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

public class AddCreditCardActivity extends CachedViewActivity implements AddCreditCardView {


    /**
     * Read in injectViews; when the extra is false or absent, the skip button is GONE.
     */
    public static final String EXTRA_SKIP_BUTTON_VISIBLE = "extra_skip_button_visible";
    /**
     * Read in onCreate and passed to presenter.init, which puts the required-card warning in the
     * banner when it is true.
     */
    public static final String EXTRA_SHOW_CREDIT_CARD_REQUIRED_WARNING = "showCreditCardRequiredWarning";

    /**
     * Not injected: AddCreditCardPresenterProvider.bind assigns it. onCreate and every listener
     * call it, so it must be bound before onCreate runs.
     */
    AddCreditCardPresenter presenter;
    /**
     * The four injected services are only handed to presenter.init in onCreate; the activity never
     * calls them itself.
     */
    @Inject
    private WsClient wsClient;
    @Inject
    LoginManager loginManager;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    CreditCardManager creditCardManager;

    private EditText cardNumberField;
    private EditText holderNameField;
    private EditText expiryField;
    private EditText cvvField;
    private LinearLayout warningContainer;
    private TextView warningText;
    private Button saveButton;
    private Button scanButton;
    private Button skipButton;
    private EditText postcodeField;
    private EditText billingAddressField;

    /**
     * There is one FieldManager per input, created in initFieldValidators. Presenter check results
     * reach them only through setErrorVisible in the view methods below.
     */
    private FieldManager cardNumberValidator;
    private FieldManager holderNameValidator;
    private FieldManager expiryValidator;
    private FieldManager cvvValidator;
    private FieldManager postcodeValidator;
    private FieldManager billingAddressValidator;

    /**
     * Checking starts once focus leaves the field; gaining focus does nothing. The other focus
     * handlers follow the same pattern.
     */
    private void onExpiryFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onExpiryFocusLost(expiryField.getText().toString());
        }
    }

    private void onPostcodeFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onPostcodeFocusLost(postcodeField.getText().toString());
        }
    }

    private void onScanClick(View v) {
        requestCameraAndScan();
    }

    private void onSaveClick(View v) {
        submitCard();
    }

    /**
     * Sets RESULT_OK without a data Intent, unlike showCreditCard, so the caller can tell a skip
     * from a saved card by the missing data extra.
     */
    private void onSkipClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The argument is the keyboard's visibility from the listener set in onCreate, so true makes
     * the button GONE and false shows it.
     */
    private void setScanButtonVisible(boolean visible) {
        scanButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * clearFields attaches this to the last visible field. Only the Done action submits; other
     * actions return false, so the default handling applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCard();
            return true;
        }
        return false;
    }

    /**
     * Request code 0 is what onActivityResult matches. Expiry is required and scanned, CVV and
     * postal code are not asked for, and manual entry is suppressed.
     */
    private void startCardScan() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // customize these values to suit your needs.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);

        startActivityForResult(scanIntent, 0);
    }

    /**
     * Scans at once if CAMERA is already granted. Otherwise it requests the permission with code 1
     * and leaves the scan to onRequestPermissionsResult.
     */
    private void requestCameraAndScan() {
        int checkCallPhonePermission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            startCardScan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Each handler reports the field's text on focus loss; the presenter then marks that field
     * touched, so later edits are checked live.
     */
    private void bindFocusListeners() {
        cardNumberField.setOnFocusChangeListener((v, hasFocus) -> onCardNumberFocusChanged(v, hasFocus));
        holderNameField.setOnFocusChangeListener((v, hasFocus) -> onHolderNameFocusChanged(v, hasFocus));
        cvvField.setOnFocusChangeListener((v, hasFocus) -> onCvvFocusChanged(v, hasFocus));
        expiryField.setOnFocusChangeListener((v, hasFocus) -> onExpiryFocusChanged(v, hasFocus));
        postcodeField.setOnFocusChangeListener((v, hasFocus) -> onPostcodeFocusChanged(v, hasFocus));
        billingAddressField.setOnFocusChangeListener((v, hasFocus) -> onBillingFocusChanged(v, hasFocus));
    }

    /**
     * The card number is reported after CardNumberTextWatcher.stripFormatting, so the presenter
     * compares its length with the type's length without gaps.
     */
    private void bindTextWatchers() {
        cardNumberField.addTextChangedListener(new CardNumberTextWatcher());
        cardNumberField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onCardNumberChanged(CardNumberTextWatcher.stripFormatting(cardNumberField.getText().toString()));
            }
        });

        holderNameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onHolderNameChanged(s);
            }
        });

        cvvField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onCvvChanged(s);
            }
        });

        expiryField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onExpiryChanged(s);
            }
        });

        postcodeField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onPostcodeChanged(s);
            }
        });

        expiryField.addTextChangedListener(new ExpiryDateTextWatcher());

        billingAddressField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onBillingChanged(s);
            }
        });

        // Registered after the per-field watchers on the same fields, so on each edit the field's
        // own presenter callback runs before validateForm.
        bindFormValidation();
    }

    /**
     * Looks up the views before wiring them. The FieldManagers exist once this returns, before
     * onCreate lets the presenter reach any setErrorVisible call.
     */
    private void injectViews() {
        scanButton = (Button) findViewById(ResourceIds.scanButton);
        saveButton = (Button) findViewById(ResourceIds.saveButton);
        cardNumberField = (EditText) findViewById(ResourceIds.cardNumberField);
        holderNameField = (EditText) findViewById(ResourceIds.holderNameField);
        cvvField = (EditText) findViewById(ResourceIds.securityCodeField);
        postcodeField = (EditText) findViewById(ResourceIds.postcodeField);
        expiryField = (EditText) findViewById(ResourceIds.expiryField);
        warningText = (TextView) findViewById(ResourceIds.warningText);
        warningContainer = (LinearLayout) findViewById(ResourceIds.warningContainer);
        skipButton = (Button) findViewById(ResourceIds.skipButton);
        billingAddressField = (EditText) findViewById(ResourceIds.billingAddressField);

        // Defaults to false, so launching without createIntent hides the skip button.
        final boolean visible = getIntent().getBooleanExtra(EXTRA_SKIP_BUTTON_VISIBLE, false);
        skipButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        bindTextWatchers();
        bindFocusListeners();
        initFieldValidators();

        scanButton.setOnClickListener(v -> onScanClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        skipButton.setOnClickListener(v -> onSkipClick(v));
    }

    /**
     * Every FieldManager gets the same arguments (false, null, null); afterwards only
     * setErrorVisible changes its error display.
     */
    private void initFieldValidators() {
        cardNumberValidator = FieldManager.create(cardNumberField, false, null, null);
        holderNameValidator = FieldManager.create(holderNameField, false, null, null);
        expiryValidator = FieldManager.create(expiryField, false, null, null);
        cvvValidator = FieldManager.create(cvvField, false, null, null);
        postcodeValidator = FieldManager.create(postcodeField, false, null, null);
        billingAddressValidator = FieldManager.create(billingAddressField, false, null, null);
    }

    /**
     * Builds the launch Intent with both extras. Without them, the screen shows no skip button and
     * no warning.
     */
    public static Intent createIntent(Context context, boolean skipButtonVisible, boolean showCreditCardRequiredWarning) {
        return new Intent(context, AddCreditCardActivity.class)
                .putExtra(EXTRA_SKIP_BUTTON_VISIBLE, skipButtonVisible)
                .putExtra(EXTRA_SHOW_CREDIT_CARD_REQUIRED_WARNING, showCreditCardRequiredWarning);
    }

    private void onBillingFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onBillingFocusLost(billingAddressField.getText().toString());
        }
    }

    /**
     * One watcher on all six fields re-runs validateForm over the whole form on any edit. For
     * example, deleting a CVV digit disables save if the built card no longer validates.
     */
    private void bindFormValidation() {
        SimpleTextWatcher validationWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.validateForm(
                        CardNumberTextWatcher.stripFormatting(cardNumberField.getText().toString()),
                        holderNameField.getText().toString(),
                        expiryField.getText().toString(),
                        cvvField.getText().toString(),
                        postcodeField.getText().toString(),
                        billingAddressField.getText().toString());
            }
        };
        cardNumberField.addTextChangedListener(validationWatcher);
        cvvField.addTextChangedListener(validationWatcher);
        expiryField.addTextChangedListener(validationWatcher);
        holderNameField.addTextChangedListener(validationWatcher);
        postcodeField.addTextChangedListener(validationWatcher);
        billingAddressField.addTextChangedListener(validationWatcher);
    }

    private void onCardNumberFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onCardNumberFocusLost(CardNumberTextWatcher.stripFormatting(cardNumberField.getText().toString()));
        }
    }

    private void onHolderNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onHolderNameFocusLost(holderNameField.getText().toString());
        }
    }

    /**
     * Reached from the save button and the IME Done action. It sends all six values, with the card
     * number stripped of formatting, to presenter.submitCard, which validates and sends the card.
     */
    private void submitCard() {
        presenter.submitCard(CardNumberTextWatcher.stripFormatting(cardNumberField.getText().toString()),
                holderNameField.getText().toString(),
                expiryField.getText().toString(),
                cvvField.getText().toString(),
                postcodeField.getText().toString(),
                billingAddressField.getText().toString());
    }

    private void onCvvFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            presenter.onCvvFocusLost(cvvField.getText().toString());
        }
    }

    /**
     * Sets the keyboard action chain so Done lands on the last visible field among CVV, postcode
     * and billing address and submits there. It reads the visibility that setPostcodeVisible and
     * setSaveChecked set, so loadInitialState calls it after them.
     */
    @Override
    public void clearFields() {
        TextView.OnEditorActionListener listener = (v, actionId, event1) -> onEditorAction(v, actionId, event1);
        if (billingAddressField.getVisibility() == View.VISIBLE) {
            cvvField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postcodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            billingAddressField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            billingAddressField.setOnEditorActionListener(listener);
        } else if (postcodeField.getVisibility() == View.VISIBLE){
            cvvField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postcodeField.setOnEditorActionListener(listener);
        } else {
            cvvField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            cvvField.setOnEditorActionListener(listener);
        }
    }

    @Override
    public void showNumberError(String cardNumber) {
        // Puts the scanned number into the field. The text change runs the card number watchers
        // and validateForm.
        cardNumberField.setText(cardNumber);
    }

    @Override
    public void setSaveEnabled(boolean link) {
        // Shows or hides the expiry field's error state, as decided by checkExpiry.
        expiryValidator.setErrorVisible(link);
    }

    @Override
    public void setCvvVisible(boolean link) {
        // Shows or hides the card number field's error state, as decided by checkCardNumber.
        cardNumberValidator.setErrorVisible(link);
    }

    @Override
    public void setExpiryEnabled(boolean link) {
        // Shows or hides the holder name field's error state, as decided by checkHolderName.
        holderNameValidator.setErrorVisible(link);
    }

    @Override
    public void setNameEnabled(boolean link) {
        // Shows or hides the postcode field's error state, as decided by checkPostcode.
        postcodeValidator.setErrorVisible(link);
    }

    @Override
    public void showCardName(String cardName) {
        holderNameField.setText(cardName);
    }

    @Override
    public void setExpiryDate(String expiry) {
        expiryField.setText(expiry);
    }

    @Override
    public void setProgressVisible(boolean enabled) {
        // Enables or disables the save button; validateForm passes true only when the built card
        // passes validation.
        saveButton.setEnabled(enabled);
    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog that showProgress opened before the save request.
        dismissDialog(ProgressDialogFragment.class);
    }

    @Override
    public void showMessage(String message) {
        warningText.setText(message);
        warningContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMaxLength(int maxLength) {
        // The length includes the gap count the presenter adds; for example, 16 digits plus 3 gaps
        // gives 19.
        CollectionUtils.setMaxLength(cardNumberField, maxLength);
    }

    @Override
    public void showCardType(CardType type) {
        // Types other than the three listed keep 0, which leaves no end drawable. The presenter
        // already maps other types to UNKNOWN.
        int iconResource = 0;
        switch (type) {
            case VISA:
                iconResource = DrawableIds.visaIcon;
                break;
            case MASTERCARD:
                iconResource = DrawableIds.mastercardIcon;
                break;
            case AMEX:
                iconResource = DrawableIds.amexIcon;
                break;
        }
        cardNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResource, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code from startCardScan. A cancelled or failed scan has no scan-result extra
        // and is logged with success false.
        if (requestCode == 0) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                presenter.onCardScanned(scanResult);

                AnalyticsParams params = new AnalyticsParams();
                params.put("success", "true");
                AnalyticsEvents.logEvent("setScanCard", params.build());
            } else {
                AnalyticsParams params = new AnalyticsParams();
                params.put("success", "false");
                AnalyticsEvents.logEvent("setScanCard", params.build());
            }
        }
    }

    /**
     * injectViews must attach the listeners and create the validators before init and
     * loadInitialState. loadInitialState sets the holder name text, which fires the watchers, and
     * it calls clearFields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.addCreditCardLayout);
        final EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.addCreditCardTitle));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        injectViews();

        //Set the scan button invisible when keyboard is on the screen
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isVisible -> setScanButtonVisible(isVisible));

        final boolean showCreditCardRequiredWarning = getIntent().getBooleanExtra(EXTRA_SHOW_CREDIT_CARD_REQUIRED_WARNING, false);
        presenter.init(loginManager, propertiesProvider, wsClient, creditCardManager, showCreditCardRequiredWarning);
        presenter.loadInitialState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches code 1 from requestCameraAndScan. If the permission is denied, the scan is not
        // started.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCardScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the scanner, so the screen-view event
        // can be logged more than once per visit.
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "Add_card_screen");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
    }

    @Override
    public void setScanEnabled(boolean enabled) {
        // Shows or hides the billing address field's error state, as decided by
        // checkBillingAddress.
        billingAddressValidator.setErrorVisible(enabled);
    }

    @Override
    public void setPostcodeVisible(boolean visible) {
        postcodeField.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(BookingException ex) {
        // The text comes from ErrorMessageResolver, both for validation errors from submitCard and
        // for request failures from onSaveFailure.
        warningText.setText(new ErrorMessageResolver().getErrorMessage(ex));
        warningContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Opened by presenter.submitCard before the request; hideProgress closes it on success or
        // failure.
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void setSecurityCodeEnabled(boolean link) {
        // Shows or hides the CVV field's error state, as decided by checkCvv.
        cvvValidator.setErrorVisible(link);
    }

    @Override
    public void setSaveChecked(boolean isChecked) {
        // Shows the billing address field when loadInitialState passes the billing-address
        // property as true.
        billingAddressField.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCreditCard(com.valmelia.booking.lib.model.CreditCard cc) {
        // Hides the keyboard and returns the card from the save request as a Parcelable under the
        // key data, then closes the screen.
        CollectionUtils.hideKeyboard(this);
        setResult(RESULT_OK, new Intent().putExtra("data", (Parcelable) cc));
        finish();
    }
}
