/*
 * Backs the reference list. setReferences sorts the full list by value, stores the selected
 * reference and clears the filter, which rebuilds the visible list. setFilter keeps only the
 * values that contain the filter text, ignoring case, re-sorts them and notifies the view. Each
 * rebuild emits either the visible count or an empty signal. Row clicks go to the selection
 * subject, and the three BehaviorSubjects let the fragment observe all of this without callbacks.
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Reference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ReferencesAdapter extends RecyclerView.Adapter<ReferencesAdapter.ReferenceViewHolder> {
    /**
     * The full sorted list as last given to setReferences; filteredReferences is the subset the
     * RecyclerView actually shows and indexes into.
     */
    private ArrayList<Reference> allReferences = new ArrayList<>();
    private ArrayList<Reference> filteredReferences = new ArrayList<>();
    private String filterText;
    private Reference selectedReference;

    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so a subscriber added
     * after an emission still gets the last value.
     */
    private BehaviorSubject<Reference> selectionSubject = BehaviorSubject.create();

    /**
     * Receives the size of each non-empty filter result, e.g. 3 when filter "ab" matches three
     * values.
     */
    private BehaviorSubject<Integer> countSubject = BehaviorSubject.create();

    /**
     * Emits null whenever a filter pass leaves nothing visible, including when setReferences is
     * given an empty list.
     */
    private BehaviorSubject<Void> emptySubject = BehaviorSubject.create();

    static class ReferenceViewHolder extends RecyclerView.ViewHolder {

        private TextView valueView;
        private ImageView checkView;

        ReferenceViewHolder(View root) {
            super(root);

            valueView = (TextView) root.findViewById(ResourceIds.referenceValue);
            checkView = (ImageView) root.findViewById(ResourceIds.referenceCheck);
        }

        /**
         * The check mark uses INVISIBLE rather than GONE, so the row keeps the same layout whether
         * or not it is selected.
         */
        void bind(Reference reference, boolean selected) {
            valueView.setText(reference.getValue());
            checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered list, so the positions passed to onBindViewHolder index
        // filteredReferences, not allReferences.
        return filteredReferences.size();
    }

    private void addFiltered(Reference reference) {
        filteredReferences.add(reference);
    }

    public BehaviorSubject<Void> getEmptySignal() {
        return emptySubject;
    }

    public BehaviorSubject<Integer> getCountSignal() {
        return countSubject;
    }

    /**
     * @return An observable that emits a reference whenever it is selected from the list.
     */
    public Observable<Reference> getSelectionSignal() {
        return selectionSubject;
    }

    @Override
    public void onBindViewHolder(ReferenceViewHolder holder, int position) {
        final Reference reference = filteredReferences.get(position);

        // Selection is matched by value string, not by object identity, so a loaded row shows as
        // selected when its value equals the current selected value.
        holder.bind(reference, reference.getValue().equals(selectedReference.getValue()));
        // Each bind subscribes to clicks on the row view, capturing the reference for this
        // position.
        RxView.clicks(holder.itemView)
                .subscribe(event -> onItemClicked(reference, event));
    }

    private void onItemClicked(final Reference reference, Void event) {
        selectionSubject.onNext(reference);
    }

    @Override
    public ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ReferenceViewHolder(inflater.inflate(ViewIds.itemReference, parent, false));
    }

    /**
     * Null or blank text clears the filter. The visible list is rebuilt before
     * notifyDataSetChanged so that the RecyclerView reads the new size.
     */
    public void setFilter(String filterText) {
        this.filterText = filterText;
        applyFilter();
        notifyDataSetChanged();
    }

    private void applyFilter() {
        filteredReferences.clear();
        for (Reference reference : allReferences) {
            if (matchesFilter(reference.getValue())) {
                addFiltered(reference);
            }
        }
        if (hasFilter()) {
            // String.compareTo is case-sensitive, so "Zed" sorts before "apple".
            Collections.sort(filteredReferences, (r1, r2) -> r1.getValue().compareTo(r2.getValue()));
        }

        // Exactly one of the two subjects fires per pass: over values "ax" and "b", filter "x"
        // emits 1 on the count subject, while filter "q" emits on the empty subject.
        if (filteredReferences.size() > 0)
            countSubject.onNext(filteredReferences.size());
        else
            emptySubject.onNext(null);
    }

    private boolean hasFilter() {
        return StringUtils.isNotBlank(filterText);
    }

    private boolean matchesFilter(String value) {
        if (!hasFilter())
            return true;

        // Substring match after lowercasing both sides: filter "AB" matches both "cab" and "Abc".
        return value.toLowerCase().contains(filterText.toLowerCase());
    }

    public void setSelected(Reference reference) {
        this.selectedReference = reference;
        notifyDataSetChanged();
    }

    public void setReferences(List<Reference> references, Reference selected) {
        selectedReference = selected;
        // Sorts the caller's list in place before copying it, so the list passed in gets reordered
        // and must be modifiable.
        Collections.sort(references, (r1, r2) -> r1.getValue().compareTo(r2.getValue()));

        allReferences.clear();
        allReferences.addAll(references);

        // Passing null resets any earlier search, refills filteredReferences from the full list
        // and fires the count or empty signal.
        setFilter(null);
    }
}
