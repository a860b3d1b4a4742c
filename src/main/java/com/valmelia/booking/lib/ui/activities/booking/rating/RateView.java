/*
 * Extends MvpView, so presenters reach the screen through a Moxy view state that can replay calls;
 * every method is a void command from presenter to screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.RatingQuestionType;

import java.util.List;

/**
 * The rating screen: one question per page, next and submit buttons, the trip price and progress.
 */
public interface RateView extends MvpView {

    void setSubmitButtonVisibility(boolean visible);

    void onRatingSent();

    void setNextButtonEnabled(boolean enabled);

    void setPriceVisible(boolean visible);

    /**
     * driverPhoto is a byte array, the same type LoadingView.onPhotoLoaded delivers.
     */
    void showRatingQuestions(List<RatingQuestionType> questions, String driverName, String vehicleDescription, byte[] driverPhoto);

    void setNextButtonVisible(boolean visible);

    void setSubmitButtonEnabled(boolean enabled);

    void close();

    void hideProgress();

    void setIndicatorVisible(boolean visible);

    void hideKeyboard();

    void showError(BookingException e);

    void showProgress();

    void showPrice(String price);
}
