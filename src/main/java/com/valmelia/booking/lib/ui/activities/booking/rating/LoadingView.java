package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpView;

/**
 * Told when the rated booking is ready to be shown and when the driver's photo has been loaded.
 */
public interface LoadingView extends MvpView {

    void onRatingViewReady();

    void onPhotoLoaded(byte[] photo);
}
