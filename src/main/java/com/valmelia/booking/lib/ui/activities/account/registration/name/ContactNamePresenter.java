/*
 * Validates the name typed on the name step. A non-empty string is passed to the view through
 * onNameChecked, and anything else becomes a local validation error. Both outcomes are logged as
 * the set-name registration event with a success flag.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.AnalyticsParams;

public class ContactNamePresenter extends com.arellomobile.mvp.MvpPresenter<ContactNameView> {

    public void submitName(String newName) {
        // isNotEmpty rejects only null and "", so " " passes and reaches onNameChecked unchanged.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(newName)) {
            AnalyticsParams params = new AnalyticsParams();
            params.put("success", "true");
            ApplicationLog.logRegistrationEvent(ApplicationLog.RegistrationEvent.REGISTRATION_EVENT_SET_NAME,
                    params.build());
            getViewState().onNameChecked(newName);
            return;
        }

        ContactNameView viewState = getViewState();
        // the name was rejected locally: report validation error 1015
        ExceptionBuilder<ValidationException> errorBuilder = new ValidationException.ValidationErrorBuilder();
        errorBuilder.setCode(1015);
        viewState.showError(errorBuilder.build());

        // Logged after the error is shown, with error=local matching the locally raised validation
        // error.
        AnalyticsParams params = new AnalyticsParams();
        params.put("success", "false");
        params.put("error", "local");
        ApplicationLog.logRegistrationEvent(ApplicationLog.RegistrationEvent.REGISTRATION_EVENT_SET_NAME,
                params.build());
    }
}
