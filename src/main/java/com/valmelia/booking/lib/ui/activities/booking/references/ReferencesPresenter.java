/*
 * Holds the picker's state and rules. initialize copies in the reference, its type's mustBeInList
 * and mandatory flags and its current value, then loads the type's references on an IO thread and
 * delivers them to the view on the main thread. Selections and typed text update the reference's
 * value and searchQuery. proceed checks these against the two flags before handing the reference
 * back. All view calls go through MvpPresenter's getViewState().
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.ReferenceResponseResult;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class ReferencesPresenter extends MvpPresenter<ReferencesView> {
    /**
     * The same object passed to initialize, so the setValue calls change it in place, and proceed
     * returns that object.
     */
    private Reference selectedReference;
    private WsClient wsClient;
    /**
     * The latest text from either search field or the last picked value; it starts as the
     * reference's initial value.
     */
    private String searchQuery;
    private boolean mustBeInList;
    /**
     * Set once the load ends, successfully or not; validate reports the not-in-list error only
     * after that.
     */
    private boolean loaded;
    /**
     * Set once the user touches the input field; after that, onResume never hides the list.
     */
    private boolean listVisible;
    private boolean mandatory;

    private void onReferencesLoaded(List<Reference> result) {
        loaded = true;
        getViewState().setReferences(result, selectedReference);
        getViewState().hideProgress();
    }

    private void onLoadError(Throwable throwable) {
        loaded = true;
        getViewState().hideProgress();
        // showErrorDialog takes a BookingException, so a failure from findReferences is cast to
        // one.
        getViewState().showErrorDialog((BookingException) throwable);
    }

    private void loadReferences() {
        getViewState().showProgress();

        // The request subscribes on the IO scheduler; after observeOn, the mapping to Reference
        // objects and both callbacks run on the main thread.
        wsClient.findReferences(selectedReference.getReferenceTypeId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(this::toReferences)
                .subscribe(
                        this::onReferencesLoaded,
                        this::onLoadError);
    }

    /**
     * Each result becomes a new Reference with the edited reference's type, the result's refname
     * as value and its id as remote id, keeping the response order.
     */
    private List<Reference> toReferences(List<ReferenceResponseResult> referenceResponseResults) {
        List<Reference> result = new LinkedList<>();
        for (ReferenceResponseResult r : referenceResponseResults) {
            Reference reference = new Reference();
            reference.setReferenceType(selectedReference.getReferenceType());
            reference.setValue(r.getRefname());
            reference.setRemoteId(r.getId());
            result.add(reference);
        }
        return result;
    }

    public void proceed() {
        // A mandatory reference needs a picked value, or typed text when free input is allowed.
        if (mandatory) {
            // Worked cases: a mandatory listed type with no pick shows valueRequired and stays
            // open; a mandatory free type with query "abc" stores "abc" and returns.
            if (mustBeInList) {
                if (StringUtils.isEmpty(selectedReference.getValue())) {
                    getViewState().showValidationError(FormatUtilities.getString(StringIds.valueRequired));
                    return;
                }
            } else {
                if (StringUtils.isEmpty(searchQuery)) {
                    getViewState().showValidationError(FormatUtilities.getString(StringIds.valueRequired));
                    return;
                }

                selectedReference.setValue(searchQuery);
            }
        } else {
            // For an optional free-input type, a non-null query overwrites the value even when it
            // is empty; an optional listed type returns the value as picked.
            if (!mustBeInList & (searchQuery != null))
                selectedReference.setValue(searchQuery);
        }
        getViewState().returnResult(selectedReference);
    }

    public void validate() {
        // Reached through the adapter's empty signal: for a listed-only type, a filter that
        // matches nothing after loading shows an inline error built with code 1056.
        if (mustBeInList && loaded) {
            ExceptionBuilder builder = new BookingException.Builder();
            builder.setCode(1056);
            getViewState().showError(builder.build());
        }
    }

    public void onResume() {
        getViewState().showContent();
        // Hides the list only for a free-input type that already has a value and whose input field
        // has not been touched. For example, reopening a free-text reference set to "A1" shows the
        // form without the list until the field is touched.
        if (!(listVisible | mustBeInList) && StringUtils.isNotBlank(selectedReference.getValue())) {
            getViewState().setListVisible(false);
        }
    }

    public void initialize(WsClient wsClient, final Reference reference) {
        this.selectedReference = reference;
        this.wsClient = wsClient;
        this.mustBeInList = reference.getReferenceType().isMustBeInList();
        this.mandatory = selectedReference.getReferenceType().isMandatory();
        this.searchQuery = selectedReference.getValue();

        // A listed-only type shows the list-only area instead of the input form.
        getViewState().setEmptyVisible(mustBeInList);
        getViewState().setSearchText(selectedReference.getValue());

        loadReferences();
    }

    public void onSearchFocused() {
        listVisible = true;
        getViewState().setListVisible(true);
    }

    public void setSearchText(String text) {
        searchQuery = text;
    }

    public void onReferenceSelected(Reference reference) {
        // Selecting the current value again clears it.
        if (selectedReference.getValue() != null && selectedReference.getValue().equals(reference.getValue())) {
            selectedReference.setValue(null);
        } else {
            selectedReference.setValue(reference.getValue());
            // Only a new pick updates searchQuery; clearing a value leaves searchQuery as it was.
            searchQuery = reference.getValue();
        }

        getViewState().setSelectedReference(selectedReference);
        // Writes the value back into the input field; that text change also reaches the field's
        // text listener in the fragment.
        getViewState().setSearchText(selectedReference.getValue());
    }
}
