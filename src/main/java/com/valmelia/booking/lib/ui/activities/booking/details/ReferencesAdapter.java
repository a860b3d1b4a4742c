package com.valmelia.booking.lib.ui.activities.booking.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.lib.model.Reference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The booking's business references on the booking sheet and the details screen: one row per
 * reference type with its value ("type: value"). In a clickable list (the sheet's) a row click
 * reports its position; selected references (those failing validation) are marked. The flag given
 * with the list does not make the rows read-only: the sheet passes true with its first list and
 * false after an edit, and both must open the editor.
 */
public class ReferencesAdapter extends RecyclerView.Adapter<ReferencesAdapter.ReferenceHolder> {
    private final boolean clickable;
    private final PublishSubject<Integer> clicks = PublishSubject.create();
    private List<Reference> references = new ArrayList<>();
    private Set<Reference> selectedReferences = new HashSet<>();

    public ReferencesAdapter(boolean clickable) {
        this.clickable = clickable;
    }

    public Observable<Integer> itemClicks() {
        return clicks;
    }

    public void setReferences(List<Reference> references, boolean editable) {
        this.references = references != null ? new ArrayList<>(references) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setSelectedReferences(Set<Reference> selectedReferences) {
        this.selectedReferences = selectedReferences != null ? selectedReferences : new HashSet<>();
        notifyDataSetChanged();
    }

    @Override
    public ReferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        row.addView(text);
        return new ReferenceHolder(row, text);
    }

    @Override
    public void onBindViewHolder(ReferenceHolder holder, int position) {
        Reference reference = references.get(position);
        String name = reference.getReferenceType() != null ? reference.getReferenceType().getName() : "";
        String value = reference.getValue() != null ? reference.getValue() : "";
        holder.text.setText(name + ": " + value);
        holder.itemView.setSelected(selectedReferences.contains(reference));
        holder.itemView.setEnabled(clickable);
        holder.itemView.setOnClickListener(clickable
                ? v -> clicks.onNext(holder.getAdapterPosition())
                : null);
    }

    @Override
    public int getItemCount() {
        return references.size();
    }

    static class ReferenceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ReferenceHolder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}
