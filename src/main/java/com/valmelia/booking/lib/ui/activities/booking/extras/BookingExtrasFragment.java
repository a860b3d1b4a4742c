/*
 * Shows the list of booking extras and lets the user toggle each one or open a count picker,
 * passing every choice on to BookingExtrasPresenter. Once the view exists, the fragment hands the
 * argument extra values to the presenter. The presenter answers through showExtras,
 * setExtraSelected, openCountPicker and completeSelection. Row taps travel from the adapter
 * through a shared BehaviorSubject to presenter.selectExtra. Count picker results come back
 * through onActivityResult to presenter.updateExtra. The presenter field must be bound before
 * onCreate, which calls setExtraStore on it.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.core.AnimIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.extras.countpicker.BookingExtrasCountPickerActivity;
import com.valmelia.booking.lib.ui.view.DividerDecoration;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookingExtrasFragment extends BaseFragment implements BookingExtrasView {

    private BookingExtrasAdapter adapter;

    /**
     * This subject is shared with the adapter, and each emission pairs an extra with its requested
     * selection. Being a BehaviorSubject, it keeps the last pair and gives it to any later
     * subscriber, including one made by a later onCreateView.
     */
    private rx.subjects.BehaviorSubject<Pair<BookingExtra, Boolean>> extrasSubject = rx.subjects.BehaviorSubject.create();

    /**
     * The injected store is handed to the presenter in onCreate, so injection must finish before
     * then.
     */
    @Inject
    private BookingDatabaseHelper extraStore;

    /**
     * The field is package-private so BookingExtrasPresenterBinder can assign it.
     */
    BookingExtrasPresenter presenter;

    private void onExtraSelectionChanged(Pair selectionChanges) {
        // BooleanUtils.toBoolean turns a null flag into false, so a pair without a flag counts as
        // a deselect.
        this.presenter.selectExtra((BookingExtra) selectionChanges.first, org.apache.commons.lang3.BooleanUtils.toBoolean((Boolean) selectionChanges.second));
    }

    private void onConfirmClicked(Void click) {
        presenter.confirm();
    }

    public static BookingExtrasFragment newInstance(ArrayList<BookingExtraValue> extras) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_booking_extras", extras);
        BookingExtrasFragment fragment = new BookingExtrasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showExtras(List<BookingExtra> extras, List<BookingExtra> selectedExtras) {
        adapter.setData(extras, selectedExtras);
    }

    /**
     * The host must be a BookingExtrasActivity; any other host makes this cast throw
     * ClassCastException.
     */
    @Override
    public void completeSelection(List<BookingExtra> extras) {
        ((BookingExtrasActivity) getActivity()).finishWithExtras(extras);
    }

    @Override
    public void openCountPicker(BookingExtra extra) {
        // Request code 1 links the picker's result to the matching case in onActivityResult.
        startActivityForResult(BookingExtrasCountPickerActivity.createIntent(getActivity(), extra), 1);
        getBaseActivity().overridePendingTransition(AnimIds.screen_enter, AnimIds.screen_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only an OK result carries an edited extra under "data"; a cancelled picker
                // leaves the presenter unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.updateExtra((BookingExtra) data.getParcelableExtra("data"));
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.setExtraStore(extraStore);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ViewIds.fragment_booking_extras, container, false);

        final RecyclerView recycler = (RecyclerView) view.findViewById(ResourceIds.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
        recycler.setLayoutManager(layoutManager);
        // This tells RecyclerView that changes to the adapter's content do not change the list's
        // own size.
        recycler.setHasFixedSize(true);
        recycler.addItemDecoration(new DividerDecoration(
                view.getContext(),
                layoutManager.getOrientation(),
                DrawableIds.list_divider));

        // The adapter pushes row taps into extrasSubject, and the fragment subscribes to it below.
        adapter = new BookingExtrasAdapter(extrasSubject);

        recycler.setAdapter(adapter);


        extrasSubject
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onExtraSelectionChanged);

        com.jakewharton.rxbinding.view.RxView.clicks(view.findViewById(ResourceIds.confirm_button))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onConfirmClicked);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter gets the extras only after onCreateView has built the adapter, so a
        // showExtras reply finds an adapter ready. getArguments is non-null only when the fragment
        // was built through newInstance.
        presenter.setExtraValues(getArguments().<BookingExtraValue>getParcelableArrayList("arg_booking_extras"));
    }

    @Override
    public void setExtraSelected(BookingExtra extra, boolean value) {
        adapter.updateItem(extra, value);
    }

    /**
     * Keeps two index-aligned lists: items holds each row's display state and extras holds the
     * models. setData builds both lists and updateItem replaces one entry in each. Clicks are
     * reported through the subject and do not change selection here.
     */
    public static class BookingExtrasAdapter extends RecyclerView.Adapter<BookingExtrasAdapter.ExtraViewHolder> {

        private List<ExtraItem> items = new ArrayList<>();
        private List<BookingExtra> extras;

        /**
         * Published value is a pair of extra + changes selection value.
         */
        private rx.subjects.BehaviorSubject<Pair<BookingExtra, Boolean>> selectionSubject;

        /**
         * Sends the opposite of the row's current selection, except for mandatory extras, which
         * always send true. For example, a selected optional extra sends false, while a selected
         * mandatory extra sends true. The adapter position is read when the tap happens, not when
         * the row is bound.
         */
        private void onItemClicked(ExtraViewHolder holder, ExtraItem item, Void click) {
            // Don't allow user to change selection state for mandatory extras
            this.selectionSubject.onNext(new Pair<>(
                    extras.get(holder.getAdapterPosition()),
                    item.extra.isMandatory() || !item.selected));
        }

        /**
         * A tap on the count area always asks for the extra to be selected, whatever its current
         * state.
         */
        private void onCountClicked(ExtraViewHolder holder, Void click) {
            this.selectionSubject.onNext(new Pair<>(
                    extras.get(holder.getAdapterPosition()),
                    true));
        }

        public BookingExtrasAdapter(rx.subjects.BehaviorSubject<Pair<BookingExtra, Boolean>> selectionSubject) {
            this.selectionSubject = selectionSubject;
        }

        @Override
        public int getItemCount() {
            // CollectionUtils.size returns 0 for a null collection.
            return org.apache.commons.collections4.CollectionUtils.size(items);
        }

        ExtraItem createItem(BookingExtra extra, boolean selected) {
            return new ExtraItem(extra, selected);
        }

        /**
         * Rebuilds every row, and an extra counts as selected when selectedExtras contains it by
         * BookingExtra.equals. The adapter keeps the caller's extras list itself, and updateItem
         * later writes into that list.
         */
        public void setData(List<BookingExtra> extras, List<BookingExtra> selectedExtras) {
            this.extras = extras;

            this.items.clear();
            for (BookingExtra extra : extras) {
                this.items.add(createItem(extra, selectedExtras.contains(extra)));
            }

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ExtraViewHolder holder, int position) {
            final ExtraItem item = items.get(position);
            holder.bind(item);

            // Subscribe to item events
            com.jakewharton.rxbinding.view.RxView.clicks(holder.itemView).subscribe(c -> onItemClicked(holder, item, c));
            com.jakewharton.rxbinding.view.RxView.clicks(holder.countContainer).subscribe(c -> onCountClicked(holder, c));
        }

        @Override
        public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExtraViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ViewIds.item_booking_extra, parent, false));
        }

        /**
         * indexOf finds the row by equals. An extra not in the list gives -1, and items.set would
         * then throw IndexOutOfBoundsException. Mandatory extras are always stored as selected,
         * whatever the flag says.
         */
        public void updateItem(BookingExtra extra, boolean selected) {
            final int pos = extras.indexOf(extra);

            final ExtraItem item = createItem(extra, extra.isMandatory() || selected);
            items.set(pos, item);
            // Replacing the model as well means later taps on this row send the updated extra,
            // such as one with a new count.
            extras.set(pos, extra);

            notifyItemChanged(pos);
        }

        static class ExtraViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView nameView;
            private TextView countView;
            private ViewGroup countContainer;

            public ExtraViewHolder(View itemView) {
                super(itemView);

                this.icon = (ImageView) itemView.findViewById(android.R.id.icon);
                this.nameView = (TextView) itemView.findViewById(ResourceIds.name);
                this.countView = (TextView) itemView.findViewById(ResourceIds.count);
                this.countContainer = (ViewGroup) itemView.findViewById(ResourceIds.count_container);
            }

            public void bind(ExtraItem item) {
                final BookingExtra extra = item.extra;

                this.nameView.setText(extra.isMandatory()
                        ? FormatUtilities.markRequired(extra.getName(), false)
                        : extra.getName());

                // Show icon for selected items only
                this.icon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

                this.countView.setText(this.countView.getResources().getString(StringIds.extra_count_format, extra.getCount()));
                // GONE takes the count area out of the layout, so an extra that hides its count
                // cannot trigger onCountClicked.
                this.countContainer.setVisibility(extra.allowToShowCount()
                        ? View.VISIBLE
                        : View.GONE);
            }
        }

        static class ExtraItem {

            BookingExtra extra;
            boolean selected;

            public ExtraItem(BookingExtra extra, boolean selected) {
                this.extra = extra;
                this.selected = selected;
            }
        }
    }
}
