/*
 * Lists saved places in one RecyclerView: the primary places first, then up to two button rows
 * standing in for a missing top or bottom place, then an optional footer button, then the
 * secondary places. Primary places are sorted so the places whose alias matches the top or bottom
 * alias come first. Row types and list indexes are all derived from the list sizes,
 * specialRowCount and footerVisible. Clicks, deletes, swipes and button taps are pushed into
 * BehaviorSubjects, and callers read them through the observe methods.
 */
package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.utils.reactive.SwipeLayoutObservables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import rx.subjects.BehaviorSubject;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_PLACE_PRIMARY = 0;
    private static final int VIEW_TYPE_PLACE_SECONDARY = 1;
    private static final int VIEW_TYPE_BUTTON_HOME = 4;
    private static final int VIEW_TYPE_BUTTON_ROUTINE = 5;
    private static final int VIEW_TYPE_BUTTON_SIMPLE = 6;

    /**
     * Place and action type codes overlap (1 and 2 appear in both), so events are told apart by
     * their class as well as by type.
     */
    private static final int TYPE_PLACE_CLICK = 1;
    private static final int TYPE_PLACE_DELETE = 2;
    private static final int TYPE_ACTION_ADD = 1;
    private static final int TYPE_ACTION_ROUTINE = 2;
    private static final int TYPE_ACTION_SETUP = 3;

    private String bottomAlias;
    private String topAlias;

    private final int itemLayoutRes;
    private final int footerLayoutRes;
    private boolean secondaryReadOnly;
    private boolean footerVisible;
    private boolean bottomRowEnabled;
    private boolean swipeEnabled;

    private LayoutInflater inflater;

    private Place topPlace;
    private Place bottomPlace;
    private List<? extends Place> primaryPlaces = new ArrayList<>();
    private List<? extends Place> secondaryPlaces = new ArrayList<>();

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a late observer may
     * receive the last matching event right away.
     */
    private BehaviorSubject<AdapterEvent> events = BehaviorSubject.create();
    private BehaviorSubject<Pair<SwipeLayout, View>> swipeEvents = BehaviorSubject.create();

    public PlaceListAdapter(Context context, @LayoutRes int itemLayoutRes, @LayoutRes int footerLayoutRes, boolean secondaryReadOnly, boolean bottomRowEnabled, boolean showFooter, boolean swipeEnabled) {
        topAlias = context.getString(StringIds.top_place_alias);
        bottomAlias = context.getString(StringIds.bottom_place_alias);
        this.itemLayoutRes = itemLayoutRes;
        this.footerLayoutRes = footerLayoutRes;
        this.secondaryReadOnly = secondaryReadOnly;
        this.bottomRowEnabled = bottomRowEnabled;
        this.footerVisible = showFooter;
        this.swipeEnabled = swipeEnabled;
        // Starts from empty lists, so topPlace and bottomPlace are null and both button rows can
        // show.
        setPlaces(new ArrayList<Place>(), new ArrayList<Place>());
    }

    /**
     * Returns the number of button rows now shown, from 0 to 2.
     */
    public int updatePlaces(List<? extends Place> addressSortList, List<? extends Place> distanceSortList) {
        setPlaces(addressSortList, distanceSortList);
        notifyDataSetChanged();
        return specialRowCount();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Place place;
        if (holder instanceof PlaceViewHolder) {
            if (viewType == VIEW_TYPE_PLACE_PRIMARY) {
                place = primaryPlaces.get(position);
            } else {
                // Secondary index = position minus the primary rows, button rows and footer.
                // Example: 3 primary, 2 button rows and a footer put secondary index 0 at position
                // 6.
                place = secondaryPlaces.get(position - (primaryPlaces.size() + specialRowCount() + (footerVisible ? 1 : 0)));
            }

            PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
            placeHolder.bind(place);
            // A row is clickable unless it is equal to a secondary place while secondaryReadOnly
            // is set; contains uses equals, not the section.
            if (!secondaryPlaces.contains(place) || !secondaryReadOnly) {
                final Place finalPlace1 = place;
                com.jakewharton.rxbinding.view.RxView.clicks(placeHolder.contentView).subscribe(aVoid -> {
                    emitPlaceClick(finalPlace1, aVoid);
                });
            } else {
                // Clears a listener left over from an earlier binding of this recycled holder.
                placeHolder.contentView.setOnClickListener(null);
            }
            if(placeHolder.actionView != null) {
                final Place finalPlace = place;
                com.jakewharton.rxbinding.view.RxView.clicks(placeHolder.actionView).subscribe(aVoid -> emitPlaceDelete(finalPlace, aVoid));
            }

            if(placeHolder.swipeLayout != null) {
                // Reset before reuse. Swiping is allowed only for places not in the secondary
                // list, and only while swipeEnabled is set.
                placeHolder.swipeLayout.reset();
                placeHolder.swipeLayout.setSwipeEnabled(!secondaryPlaces.contains(place) && swipeEnabled);
                SwipeLayoutObservables.swipeChanges(placeHolder.swipeLayout).subscribe(aVoid -> emitSwipe(placeHolder, aVoid));
            }
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
            switch (viewType) {
                case VIEW_TYPE_BUTTON_HOME:
                    buttonHolder.setLabel(StringIds.add_top_place);
                    break;
                case VIEW_TYPE_BUTTON_ROUTINE:
                    buttonHolder.setLabel(StringIds.footer_action);
                    break;
                case VIEW_TYPE_BUTTON_SIMPLE:
                    buttonHolder.setLabel(StringIds.add_bottom_place);
                    break;
            }
            // The view type is captured so that emitFooterAction can tell which button was tapped.
            com.jakewharton.rxbinding.view.RxView.clicks(buttonHolder.getButton()).subscribe(aVoid -> emitFooterAction(viewType, aVoid));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        switch (viewType) {
            case VIEW_TYPE_PLACE_PRIMARY:
            case VIEW_TYPE_PLACE_SECONDARY:
                return new PlaceViewHolder(inflater.inflate(itemLayoutRes, viewGroup, false));
            case VIEW_TYPE_BUTTON_HOME:
            case VIEW_TYPE_BUTTON_ROUTINE:
            case VIEW_TYPE_BUTTON_SIMPLE:
                return new ButtonViewHolder(inflater.inflate(footerLayoutRes, viewGroup, false));
            default:
                // Only the five VIEW_TYPE constants are produced by getItemViewType.
                throw new IllegalArgumentException("Incorrect item view type " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 primary, 2 secondary, footer shown and both special rows give 3 + 2 + 1 + 2 =
        // 8.
        return primaryPlaces.size() + secondaryPlaces.size() + (footerVisible ? 1 : 0) + specialRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout: primary places, then the button rows at primary.size() and primary.size()+1,
        // then the footer at primary.size()+special, then secondary places. With 3 primary and 2
        // special rows, position 3 is HOME, 4 is SIMPLE and 5 is ROUTINE.
        if (position < primaryPlaces.size()) {
            return VIEW_TYPE_PLACE_PRIMARY;
        }
        int special = specialRowCount();
        if (position == primaryPlaces.size() + special && footerVisible) {
            return VIEW_TYPE_BUTTON_ROUTINE;
        }
        if(position == primaryPlaces.size() && special > 0) {
            if(!hasTopPlace()) {
                return VIEW_TYPE_BUTTON_HOME;
            }
            return VIEW_TYPE_BUTTON_SIMPLE;
        }
        // special is 2 only when both places are missing, so in that case this second button row
        // is always SIMPLE.
        if(position == primaryPlaces.size() + 1 && special == 2) {
            if(!hasBottomRow()) {
                return VIEW_TYPE_BUTTON_SIMPLE;
            }
        }
        return VIEW_TYPE_PLACE_SECONDARY;
    }

    public rx.Observable<Void> observeThirdActionClicks() {
        return events.filter(adapterEvent ->
                adapterEvent instanceof ActionEvent && ((ActionEvent) adapterEvent).type == TYPE_ACTION_SETUP)
                .map(adapterEvent -> null);

    }

    public rx.Observable<Void> observeFirstActionClicks() {
        return events.filter(adapterEvent ->
                adapterEvent instanceof ActionEvent && ((ActionEvent) adapterEvent).type == TYPE_ACTION_ADD)
                .map(adapterEvent -> null);
    }

    public rx.Observable<Place> observePlaceClicks() {
        return events.filter(adapterEvent ->
                adapterEvent instanceof PlaceEvent && adapterEvent.type == TYPE_PLACE_CLICK)
                .map(adapterEvent -> ((PlaceEvent) adapterEvent).place);
    }

    public rx.Observable<Place> observePlaceDeletes() {
        return events.filter(adapterEvent ->
                adapterEvent instanceof PlaceEvent && adapterEvent.type == TYPE_PLACE_DELETE)
                .map(adapterEvent -> ((PlaceEvent) adapterEvent).place);
    }

    public BehaviorSubject<Pair<SwipeLayout,View>> observeSwipes() {
        return swipeEvents;
    }

    public rx.Observable<Void> observeSecondActionClicks() {
        return events.filter(adapterEvent ->
                adapterEvent instanceof ActionEvent && ((ActionEvent) adapterEvent).type == TYPE_ACTION_ROUTINE)
                .map(adapterEvent -> null);

    }

    /**
     * The Void from the click stream is ignored; only the place and type are emitted.
     */
    private void emitPlaceClick(Place place, Void object) {
        events.onNext(new PlaceEvent(place, TYPE_PLACE_CLICK));
    }

    private void emitPlaceDelete(Place place, Void object) {
        events.onNext(new PlaceEvent(place, TYPE_PLACE_DELETE));
    }

    /**
     * Sends the swiped row's layout together with its action view, which may be null when the
     * layout has no action view.
     */
    private void emitSwipe(PlaceViewHolder holder, Void object) {
        swipeEvents.onNext(new Pair<>(holder.swipeLayout, holder.actionView));
    }

    /**
     * HOME maps to TYPE_ACTION_ADD (first action), SIMPLE to TYPE_ACTION_ROUTINE (second action)
     * and ROUTINE to TYPE_ACTION_SETUP (third action).
     */
    private void emitFooterAction(int type, Void object) {
        if (type == VIEW_TYPE_BUTTON_HOME) {
            events.onNext(new ActionEvent(TYPE_ACTION_ADD));
        } else if(type == VIEW_TYPE_BUTTON_SIMPLE) {
            events.onNext(new ActionEvent(TYPE_ACTION_ROUTINE));
        } else if(type == VIEW_TYPE_BUTTON_ROUTINE) {
            events.onNext(new ActionEvent(TYPE_ACTION_SETUP));
        }
    }

    // The top place sorts first, the bottom place second, the rest by alias
    private int comparePlaces(Place place1, Place place2) {
        // Boolean.compare(second, first) puts the matching place first; two top places compare
        // equal. The final alias comparison is case-sensitive.
        if (isTopPlace(place1) || isTopPlace(place2)) {
            return Boolean.compare(isTopPlace(place2), isTopPlace(place1));
        }
        if(isBottomPlace(place1) || isBottomPlace(place2)) {
            return Boolean.compare(isBottomPlace(place2), isBottomPlace(place1));
        }
        return place1.getAlias().compareTo(place2.getAlias());
    }

    private void setPlaces(List<? extends Place> primary, List<? extends Place> secondary) {
        primaryPlaces = primary;
        secondaryPlaces = secondary;
        // Sorts the caller's primary list in place, so that list must be mutable.
        Collections.sort(primaryPlaces, (place1, place2) -> comparePlaces(place1, place2));
        updateSpecialPlaces(primary);
    }

    // Number of button rows shown in place of a missing top or bottom place
    private int specialRowCount() {
        // The bottom row never counts while bottomRowEnabled is false, so the result ranges from 0
        // to 2.
        return (hasTopPlace() ? 0 : 1) + (hasBottomRow() ? 0 : 1);
    }

    /**
     * If several places match an alias, the last one wins. A place matching both aliases is taken
     * as the top place only, and an alias absent from the list clears the stored place.
     */
    private void updateSpecialPlaces(List<? extends Place> places) {
        boolean found1 = false;
        boolean found2 = false;
        for(Place place : places) {
            if (isTopPlace(place)) {
                topPlace = place;
                found1 = true;
            } else if(isBottomPlace(place)) {
                bottomPlace = place;
                found2 = true;
            }
        }
        if(!found1) {
            topPlace = null;
        }
        if(!found2) {
            bottomPlace = null;
        }
    }

    private boolean hasTopPlace() {
        return topPlace != null;
    }

    private boolean hasBottomRow() {
        // True also when the bottom row is disabled, so no bottom button is shown in that case.
        return bottomPlace != null || !bottomRowEnabled;
    }

    /**
     * Matching ignores case, so an alias differing only in letter case still counts.
     */
    private boolean isTopPlace(Place place) {
        return topAlias.equalsIgnoreCase(place.getAlias());
    }

    private boolean isBottomPlace(Place place) {
        return bottomAlias.equalsIgnoreCase(place.getAlias());
    }

    /**
     * The meaning of type depends on the subclass: place codes for PlaceEvent and action codes for
     * ActionEvent.
     */
    private static class AdapterEvent {
        int type;
    }

    private static class PlaceEvent extends AdapterEvent {
        Place place;

        public PlaceEvent(Place place, int type) {
            this.place = place;
            this.type = type;
        }
    }

    private static class ActionEvent extends AdapterEvent {

        ActionEvent(int type) {
            this.type = type;
        }
    }

    private static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView aliasView;
        TextView addressView;
        View actionView;
        View contentView;
        /**
         * actionView and swipeLayout are null when the item layout lacks those ids;
         * onBindViewHolder checks both before use.
         */
        SwipeLayout swipeLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            aliasView = (TextView) itemView.findViewById(ResourceIds.alias);
            addressView = (TextView) itemView.findViewById(ResourceIds.description);
            actionView = itemView.findViewById(ResourceIds.action);
            contentView = itemView.findViewById(ResourceIds.content);
            swipeLayout = (SwipeLayout) itemView.findViewById(ResourceIds.swipe_layout);
        }

        public void bind(Place place) {
            aliasView.setText(place.getAlias());
            addressView.setText(place.getAddressReference().getAddress());
        }
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {
        private Button button;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(ResourceIds.button);
        }

        public View getButton() {
            return button;
        }

        /**
         * Takes a string resource id, not text.
         */
        public void setLabel(int resource) {
            button.setText(resource);
        }
    }
}
