/*
 * Adapts the presenter for an Rx map step: each registration response passes through
 * persistAndReturn, which saves the entered data and returns the response unchanged.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import rx.functions.Func1;

final class RegistrationDataFunction implements Func1<String, String> {
    private final RegistrationPresenter presenter;

    RegistrationDataFunction(RegistrationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final String call(String str) {
        return presenter.persistAndReturn(str);
    }
}
