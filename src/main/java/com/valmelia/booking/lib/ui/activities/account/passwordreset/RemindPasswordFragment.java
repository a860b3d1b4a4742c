/*
 * Handles the first reset step: an email field whose text goes to
 * RemindPasswordPresenter.submitEmail. This happens when the keyboard's Done action fires or when
 * the host activity calls submit. onViewCreated gives the presenter the injected WsClient. The
 * field's text is set through showEmail, and moving to the next page is handled by the host
 * activity, so onRemindSuccess and showKeyboard are empty here.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;
import com.valmelia.booking.lib.utils.CollectionUtils;

import com.jakewharton.rxbinding.widget.RxTextView;

public class RemindPasswordFragment extends RegistrationStepFragment implements RemindPasswordView {

  /**
   * Filled by RemindPresenterBinder, and used in onViewCreated, so binding has to come first.
   */
  RemindPasswordPresenter presenter;
  @Inject WsClient wsClient;

  private EditText emailField;

  public static RemindPasswordFragment newInstance(String email) {
    Bundle args = new Bundle();
    args.putString("email", email);

    RemindPasswordFragment fragment = new RemindPasswordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(ViewIds.PASSWORD_RESET_REMIND_SMS_FRAGMENT, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs when this page becomes current, because the pager resumes only the current fragment.
    emailField.requestFocus();
    CollectionUtils.showKeyboard(requireActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter.init(wsClient);

    emailField = view.findViewById(ResourceIds.EMAIL_INPUT);
    // Places the cursor after any existing text, so typing appends to it.
    CollectionUtils.moveCursorToEnd(emailField);

    RxTextView.editorActionEvents(emailField)
        .filter(event -> event.actionId() == EditorInfo.IME_ACTION_DONE)
        .subscribe(this::onEditorAction);
  }

  private void onEditorAction(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
    submit();
  }

  @Override
  public void submit() {
    String email = emailField.getText().toString();
    // The text is sent unchanged, including when it is empty; checking it is left to the
    // presenter.
    presenter.submitEmail(email);
  }

  @Override
  public void showEmail(String email) {
    emailField.setText(email);
    CollectionUtils.moveCursorToEnd(emailField);
  }

  @Override
  public void showKeyboard() {

  }

  @Override
  public void onRemindSuccess() {

  }
}
