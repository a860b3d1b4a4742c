/*
 * Collects a new password and hands it to NewPasswordPresenter. A submit tap or the keyboard Done
 * action calls checkPassword with the field text. The presenter answers through NewPasswordView
 * methods, which set error text, show or dismiss a progress dialog, or forward success to
 * NewPasswordActivity. A toggle button switches masking, and the submit button is enabled only
 * while the text is not blank. The presenter field is assigned by NewPasswordPresenterBinder and
 * must already be set when onCreate passes it the injected LoginManager.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

public class NewPasswordFragment extends BaseFragment implements NewPasswordView {

    /**
     * Assigned by NewPasswordPresenterBinder.LocalPresenterBinding, not by this class.
     */
    NewPasswordPresenter presenter;

    @Inject
    LoginManager loginManager;

    private ViewGroup progressContainer;
    private View submitButton;
    private ImageButton toggleButton;
    private EditText passwordField;
    private TextView errorView;

    public static NewPasswordFragment newInstance() {
        return new NewPasswordFragment();
    }


    /**
     * Casts the host activity, so this works only while the fragment is attached to a
     * NewPasswordActivity.
     */
    @Override
    public void onPasswordChanged() {
        ((NewPasswordActivity) getActivity()).onPasswordChanged();
    }

    @Override
    public void showPasswordTheSameError() {
        // Sets the error text and makes progressContainer visible, the same two steps showError
        // takes.
        errorView.setText(StringIds.password_the_same_error);
        ViewUtils.show(progressContainer);
    }

    @Override
    public void showError(@NonNull BookingException error) {
        // ErrorMessageResolver turns the exception into the text shown in errorView.
        errorView.setText(new ErrorMessageResolver().getErrorMessage(error));
        ViewUtils.show(progressContainer);
    }

    @Override
    public void showProgress() {
        // Progress is a dialog; hideProgress dismisses it by class, so no reference to the dialog
        // is kept.
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void hideProgress() {
        dismissDialog(ProgressDialogFragment.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must already be bound here, since checkPassword calls loginManager on the
        // first submit.
        presenter.setLoginManager(loginManager);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View inflate = inflater.inflate(ViewIds.fragment_new_password, container, false);
        injectViews(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focuses the field so the user can type straight away.
        passwordField.requestFocus();
    }

    private void injectViews(View parent) {
        passwordField = (EditText) parent.findViewById(ResourceIds.edit_text_input);
        // Masking comes from the transformation method set next, not from a password input
        // variation; togglePasswordVisibility swaps that method.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleButton = (ImageButton) parent.findViewById(ResourceIds.image_button_toggle);
        submitButton = parent.findViewById(ResourceIds.button_submit);
        progressContainer = (ViewGroup) parent.findViewById(ResourceIds.progress_container);
        errorView = (TextView) parent.findViewById(ResourceIds.text_view_error);

        RxView.clicks(toggleButton).subscribe(v -> onToggleClicked(v));

        // Submit taps and Done actions are merged and pass through the same debounceClicks
        // transformer, and both end in onSubmitClicked; other editor actions are filtered out.
        Observable.merge(RxView.clicks(submitButton), com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(passwordField)
                .filter(event -> event.actionId() == EditorInfo.IME_ACTION_DONE))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(o -> onSubmitClicked(o));

        // Runs after each edit. Empty or whitespace-only text such as "   " maps to false and
        // disables submit, while "abc" maps to true and enables it.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(passwordField)
                .map(event -> StringUtils.isNotBlank(event.editable()))
                .subscribe(o -> setSubmitEnabled(o));
    }

    private void onSubmitClicked(Object v) {
        // Passes the text as typed, spaces included; the presenter decides what to do with it.
        presenter.checkPassword(passwordField.getText().toString());
    }

    private void onToggleClicked(Void v) {
        togglePasswordVisibility(passwordField, toggleButton);
    }

    private void setSubmitEnabled(@Nullable Boolean isEnabled) {
        // The Boolean is unboxed here; the mapping above only emits true or false.
        submitButton.setEnabled(isEnabled);
    }

    private void togglePasswordVisibility(@NonNull EditText editText, ImageButton toggle) {
        // A non-null transformation means the text is masked, so showText is true when it should
        // become visible. Example: on a masked field the method becomes null and the toggle is
        // activated; the next tap restores PasswordTransformationMethod and deactivates it.
        boolean showText = editText.getTransformationMethod() != null;
        editText.setTransformationMethod(showText ? null : PasswordTransformationMethod.getInstance());
        CollectionUtils.moveCursorToEnd(editText);
        toggle.setActivated(showText);
    }
}
