package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpView;

/**
 * A screen that can block itself with a progress indicator while work runs.
 */
public interface ProgressView extends MvpView {

    void showProgress();

    void hideProgress();
}
