/*
 * Lets the user pick a passenger count from rows 1 to the limit. The current selection lives in a
 * BehaviorSubject that the adapter and fragment share. Row clicks push the 1-based count into it,
 * and debounced values redraw the list with the new check mark. On save, the subject's latest
 * value goes to the presenter, which returns it through PassengersEditorActivity. onViewCreated
 * seeds the adapter with the limit and the starting count from the arguments.
 */
package com.valmelia.booking.lib.ui.activities.booking.passengers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.PluralIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.ui.view.DividerItemDecoration;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class PassengersFragment extends BaseFragment implements PassengersView {

    /**
     * Package-private so that PassengersPresenterFields can assign it.
     */
    PassengersPresenter presenter;

    private PassengersAdapter adapter;
    /**
     * Holds the latest selected count, so getValue on save reads the newest choice or the seed
     * from onViewCreated.
     */
    private rx.subjects.BehaviorSubject<Integer> countSubject = rx.subjects.BehaviorSubject.create();

    private void injectViews(View rootView) {
        Button saveButton = rootView.findViewById(ResourceIds.savePassengersButton);
        RxView.clicks(saveButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onSaveClicked);

        RecyclerView recycler = rootView.findViewById(ResourceIds.passengersList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), layoutManager.getOrientation(), DrawableIds.divider));
        // The adapter receives the same subject and pushes row clicks and setCounts values into
        // it.
        recycler.setAdapter(adapter = new PassengersAdapter(countSubject));
    }

    private void onSaveClicked(Void event) {
        // The value getValue returns is unboxed to int before going to finish.
        presenter.finish(countSubject.getValue());
    }

    private void updateAdapter(int count, Integer selectedCount) {
        // The limit is kept as the row count, and only the selection changes.
        adapter.setCounts(count, selectedCount);
    }

    public static PassengersFragment newInstance(int count, int limit) {
        Bundle args = new Bundle();
        args.putInt("arg_count", count);
        args.putInt("arg_limit", limit);
        PassengersFragment fragment = new PassengersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void returnCount(int count) {
        ((PassengersEditorActivity)getActivity()).returnCount(count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(ViewIds.passengersFragment, container, false);
        injectViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final int limit = getArguments().getInt("arg_limit");
        final int count = getArguments().getInt("arg_count");

        // Seeds the adapter: for a limit of 4 and a count of 2 it shows rows 1 to 4 with row 2
        // checked, and pushes 2 into the subject.
        adapter.setCounts(limit, count);
        // Selections arrive debounced and redraw the list with the same limit.
        countSubject.compose(ViewTransformers.debounceClicks()).subscribe(selectedCount -> updateAdapter(limit, selectedCount));
    }

    /**
     * Lists one row per possible passenger count, and row n stands for count n.
     */
    static class PassengersAdapter extends RecyclerView.Adapter<PassengersAdapter.CountViewHolder> {

        private int itemCount;
        /**
         * The 1-based count whose row shows the check.
         */
        private int selectedCount;

        private rx.subjects.BehaviorSubject<Integer> countSubject;

        public PassengersAdapter(rx.subjects.BehaviorSubject<Integer> countSubject) {
            this.countSubject = countSubject;
        }

        private void onItemClicked(int position, Void event) {
            // The value pushed is the 1-based count from onBindViewHolder, not the adapter
            // position.
            countSubject.onNext(position);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void setCounts(int max, int selected) {
            itemCount = max;
            selectedCount = selected;

            // The whole list is redrawn because both the row count and the check mark may change.
            notifyDataSetChanged();
            countSubject.onNext(selected);
        }

        @Override
        public void onBindViewHolder(CountViewHolder holder, int position) {
            // Positions start at 0 while counts start at 1: position 0 is "1", and with a limit of
            // 4 the last row, position 3, is "4".
            int count = position + 1;
            holder.bindCount(count, count == selectedCount);

            // Each bind subscribes to clicks on the row view and reports that row's count.
            RxView.clicks(holder.itemView)
                    .subscribe(event -> onItemClicked(count, event));
        }

        @Override
        public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(ViewIds.passengerCountItem, parent, false));
        }

        public static class CountViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private ImageView check;

            public CountViewHolder(View parent) {
                super(parent);
                label = (TextView) parent.findViewById(android.R.id.text1);
                // Label and check mark come from the standard text1 and icon ids inside the row
                // layout.
                check = (ImageView) parent.findViewById(android.R.id.icon);
            }

            public void bindCount(int count, boolean checked) {
                // PluralIds.passenger_count_label is read as a plural resource, with count as both the
                // quantity and the format argument.
                label.setText(itemView.getResources().getQuantityString(
                        PluralIds.passenger_count_label, count, count));
                // INVISIBLE rather than GONE keeps the row layout the same whether checked or not.
                check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }
}
