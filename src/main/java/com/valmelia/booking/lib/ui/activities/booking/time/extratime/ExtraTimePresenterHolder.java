/*
 * Presenter for a plain MvpView that adds nothing to MvpPresenter.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.extratime;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

public class ExtraTimePresenterHolder extends MvpPresenter<MvpView> {
}
