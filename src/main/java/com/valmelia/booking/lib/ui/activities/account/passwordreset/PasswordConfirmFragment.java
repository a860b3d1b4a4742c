/*
 * Shows the code-entry step of the reset flow and passes what the user types to
 * PasswordConfirmPresenter. In onViewCreated it gives the presenter the injected LoginManager and
 * AppConfig and the email from its arguments, so init runs before any submit can reach
 * submitLogin. The field's text is submitted when the keyboard's Done action fires or when the
 * host activity calls submit. A successful login comes back as openPickupScreen, which starts the
 * pickup screen; the SMS and keyboard callbacks do nothing here.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;
import com.valmelia.booking.lib.utils.CollectionUtils;

import com.jakewharton.rxbinding.widget.RxTextView;

public class PasswordConfirmFragment extends RegistrationStepFragment implements PasswordResetView {

  @Inject private LoginManager loginManager;
  @Inject private AppConfig settings;
  @Inject private Navigator navigator;

  /**
   * Filled by PrivatePasswordConfirmPresenterBinder and read in onViewCreated. It is
   * package-private so that the binder can assign it.
   */
  PasswordConfirmPresenter presenter;

  private EditText emailField;
  private ImageButton showPasswordButton;

  /**
   * The email is stored under "email" in the arguments, which survive fragment recreation;
   * onViewCreated reads it back under the same key.
   */
  public static PasswordConfirmFragment newInstance(String email) {
    Bundle args = new Bundle();
    args.putString("email", email);

    PasswordConfirmFragment fragment = new PasswordConfirmFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(ViewIds.PASSWORD_RESET_FRAGMENT, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The page is hosted with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so this runs when the page
    // becomes current, not when the pager first creates it.
    emailField.requestFocus();
    CollectionUtils.showKeyboard(requireActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    presenter.init(loginManager, settings);
    // This assumes the fragment was built through newInstance. Without arguments, getArguments()
    // returns null and this line throws.
    presenter.setArgumentEmail(getArguments().getString("email"));

    emailField = view.findViewById(ResourceIds.LOGIN_INPUT);
    showPasswordButton = view.findViewById(ResourceIds.SHOW_PASSWORD_BUTTON);

    CollectionUtils.setupPasswordToggle(emailField, showPasswordButton);

    // Only IME_ACTION_DONE leads to submit; every other editor action is dropped by the filter.
    RxTextView.editorActionEvents(emailField)
        .filter(event -> event.actionId() == EditorInfo.IME_ACTION_DONE)
        .subscribe(this::onEditorAction);
  }

  private void onEditorAction(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
    submit();
  }

  @Override
  public void openPickupScreen() {
    startActivity(navigator.createPickupIntent(getBaseActivity()));
  }

  @Override
  public void setPassword(String password) {
    emailField.setText(password);
  }

  @Override
  public void showKeyboard() {

  }

  @Override
  public void submit() {
    // The text is passed on unchanged, even when empty; this method does no validation.
    String password = emailField.getText().toString();
    presenter.submitLogin(password);
  }

  @Override
  public void requestSmsPermission() {

  }

  @Override
  public void registerSmsReceiver() {

  }

  @Override
  public void unregisterSmsReceiver() {

  }
}
