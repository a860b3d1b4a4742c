package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.model.BookingExtra;

import java.util.List;

/**
 * The extras list: the catalogue with the booking's choices, the count picker, and the chosen
 * extras handed back.
 */
public interface BookingExtrasView extends MvpView {
    void showExtras(List<BookingExtra> extras, List<BookingExtra> selectedExtras);

    void setExtraSelected(BookingExtra extra, boolean value);

    void openCountPicker(BookingExtra extra);

    void completeSelection(List<BookingExtra> extras);
}
