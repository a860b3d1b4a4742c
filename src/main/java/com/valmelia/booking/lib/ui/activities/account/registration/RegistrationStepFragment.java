package com.valmelia.booking.lib.ui.activities.account.registration;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.ui.cached.BaseFragment;

/**
 * A page of the registration and password reset pagers. The host's Next button (or the keyboard's
 * next action) calls onNext, which submits what the page holds.
 */
public abstract class RegistrationStepFragment extends BaseFragment {

    public void onNext() {
        submit();
    }

    /**
     * The keyboard's next or done action on the page's field submits the page.
     */
    protected void submitOnKeyboardAction(EditText field) {
        field.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return true;
        });
    }

    /**
     * Sends the page's input to its presenter; a page without input of its own has nothing to send.
     */
    public void submit() {
        submitName();
    }

    /**
     * The name step sends its input through this.
     */
    public void submitName() {
    }

    /**
     * Steps that prefill a field from the info override this.
     */
    public void showInfo(String title, String message, String positiveButton, String negativeButton, String hint) {
    }

    /**
     * A page shares its presenter with the host screen, which shows the errors and the progress.
     */
    public void showError(BookingException error) {
    }

    public void showProgress() {
    }

    public void hideProgress() {
    }
}
