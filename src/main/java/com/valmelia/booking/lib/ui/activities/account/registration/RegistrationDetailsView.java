/*
 * Its only command hands the view a card number, exp1, exp2, cvc and postCode.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.MvpView;

/**
 * The view of RegistrationDetailsPresenter.
 */
public interface RegistrationDetailsView extends MvpView {

    void onDetailsEntered(String cardNumber, String exp1, String exp2, String cvc, String postCode);
}
