/*
 * Loads the extras catalogue on an IO thread and, back on the main thread, decides which entries
 * start selected from the booking's saved values. It then tracks that selection as the user ticks,
 * unticks or changes counts, and reports the selected extras in catalogue order. setExtraStore
 * must be called before setExtraValues. The extras list and the selected list hold the same extra
 * objects, and every later change goes through setSelected so the list and the view stay in step.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the extras catalogue (synchronised into the database) with the booking's extras ticked.
 * Mandatory extras stay ticked; a counted extra is ticked through the count picker. Confirm hands
 * back the ticked extras.
 */
public class BookingExtrasPresenter extends MvpPresenter<BookingExtrasView> {
    private BookingDatabaseHelper extraStore;
    private List<BookingExtra> extras = new ArrayList<>();
    /**
     * Holds entries taken from extras, and each extra appears here at most once; lookups and
     * removals use equals.
     */
    private final List<BookingExtra> selected = new ArrayList<>();

    public void setExtraStore(BookingDatabaseHelper extraStore) {
        this.extraStore = extraStore;
    }

    public void setExtraValues(List<BookingExtraValue> values) {
        extraStore.getBookingExtrasAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catalogue -> onCatalogueLoaded(catalogue, values));
    }

    private void onCatalogueLoaded(List<BookingExtra> catalogue, List<BookingExtraValue> values) {
        extras = new ArrayList<>(catalogue);
        selected.clear();
        for (BookingExtra extra : extras) {
            BookingExtraValue value = findValue(values, extra);
            if (value != null) {
                // Only counted extras take the saved count; other extras are selected without one.
                if (extra.allowToShowCount()) {
                    extra.setCount(value.getCount());
                }
                selected.add(extra);
            } else if (extra.isMandatory()) {
                selected.add(extra);
            }
        }
        getViewState().showExtras(extras, new ArrayList<>(selected));
    }

    private static BookingExtraValue findValue(List<BookingExtraValue> values, BookingExtra extra) {
        if (values != null) {
            for (BookingExtraValue value : values) {
                // Extras without a remote id never match, so they start selected only if they are
                // mandatory.
                if (extra.getRemoteId() != null && value.getExtraId() == extra.getRemoteId()) {
                    return value;
                }
            }
        }
        return null;
    }

    public void selectExtra(BookingExtra extra, boolean select) {
        // Ticking a counted extra only opens the picker; the selection changes later, in
        // updateExtra, once a count comes back.
        if (select && extra.allowToShowCount()) {
            getViewState().openCountPicker(extra);
            return;
        }
        // Unticking a mandatory extra passes true, so the view is told to show it ticked again.
        setSelected(extra, select || extra.isMandatory());
    }

    public void updateExtra(BookingExtra extra) {
        int index = extras.indexOf(extra);
        if (index >= 0) {
            extras.set(index, extra);
        }
        // A count of 0 deselects a non-mandatory extra, for example one the user lowers from 2 to
        // 0 in the picker.
        setSelected(extra, extra.getCount() > 0 || extra.isMandatory());
    }

    private void setSelected(BookingExtra extra, boolean select) {
        // Removing before adding keeps each extra in the list once, even when it is selected twice
        // in a row.
        selected.remove(extra);
        if (select) {
            selected.add(extra);
        }
        getViewState().setExtraSelected(extra, select);
    }

    public void confirm() {
        List<BookingExtra> result = new ArrayList<>();
        for (BookingExtra extra : extras) {
            if (selected.contains(extra)) {
                result.add(extra);
            }
        }
        getViewState().completeSelection(result);
    }
}
