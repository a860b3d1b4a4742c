/*
 * Lists the calls ReferencesPresenter makes on its view in addition to those of BookingView;
 * ReferencesFragment implements every one of them.
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Reference;

import java.util.List;

public interface ReferencesView extends BookingView {
    void setSelectedReference(Reference reference);

    void setSearchText(String text);

    void setReferences(List<Reference> references, Reference selectedReference);

    void showErrorDialog(BookingException e);

    void showContent();

    void showValidationError(String messageText);

    /**
     * false hides the list but keeps its space, because ReferencesFragment uses INVISIBLE.
     */
    void setListVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void returnResult(Reference selectedReference);
}
