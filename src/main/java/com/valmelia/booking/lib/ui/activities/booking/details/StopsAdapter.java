/*
 * Shows a booking's stops in a RecyclerView with swipeable rows, and reports row clicks, long
 * clicks, swipes and action taps as Rx streams. The listeners on each holder are wired once in
 * onCreateViewHolder and push typed ViewEvent objects into one shared subject. The public streams
 * filter that subject by event type and pass holders on only when the adapter is editable. A swipe
 * makes its row the single active holder, which closes any other open row and announces the opened
 * view. setStops diffs the new list against the old one, while setSelected and clearSelection
 * redraw every row.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.UiBookingStop;
import com.valmelia.booking.lib.utils.reactive.SwipeLayoutObservables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import ru.rambler.libs.swipe_layout.SwipeLayout;
import rx.Observable;
import rx.subjects.BehaviorSubject;

public class StopsAdapter extends RecyclerView.Adapter<StopsAdapter.StopViewHolder> {

    /**
     * Read by every bind to decide whether a stop is the fixed airport end; while it is null, bind
     * leaves the row container's enabled state as it was.
     */
    public Booking booking;
    private boolean editable;
    /**
     * The one row whose swipe is open, or null; a swipe on another row closes this one first, and
     * closeActive or an action tap clears it.
     */
    private StopViewHolder activeHolder;
    private List<UiBookingStop> stops = new ArrayList<>();
    /**
     * Filled with UiBookingStop objects built by the same factory as the list, so the membership
     * check in onBindViewHolder goes through UiBookingStop equals and hashCode.
     */
    private Set<UiBookingStop> selectedStops = new HashSet<>();
    /**
     * Single channel for all row events; because it is a BehaviorSubject, it also hands its latest
     * event to each new subscriber.
     */
    private BehaviorSubject<ViewEvent> events = BehaviorSubject.create();
    /**
     * Passed to every bind, where it decides whether rows can be swiped; it is set before the diff
     * is dispatched so rebound rows see the new value.
     */
    private boolean updateFlag;

    public StopsAdapter(boolean editable) {
        this.editable = editable;
        // Swipe events open a row only in editable mode; the flag is captured from the constructor
        // argument for this subscription.
        events.filter(event -> event instanceof StopsAdapter.SwipeEvent).filter(event -> editable).subscribe(this::openHolder);
    }

    private void openHolder(ViewEvent event) {
        // Comparing against the event's holder stops a repeated swipe on the same row from closing
        // that row before it is reopened.
        if(activeHolder != null && activeHolder != event.holder) {
            closeActive();
        }
        activeHolder = event.holder;
        // Observers of openedViews learn which row view is now open; closeActive later emits null
        // on the same stream.
        openedItemViews.onNext(activeHolder.itemView);
    }

    /**
     * Emits the item view of the row that was just opened, or null once the open row is closed;
     * exposed through openedViews.
     */
    private BehaviorSubject<View> openedItemViews = BehaviorSubject.create();

    private void onItemClick(StopViewHolder holder, Void input) {
        events.onNext(new ClickEvent(holder));
    }

    private void onItemLongClick(StopViewHolder holder, Void input) {
        events.onNext(new LongClickEvent(holder));
    }

    private void onSwipe(StopViewHolder holder, Void input) {
        events.onNext(new SwipeEvent(holder));
    }

    private void onActionClick(StopViewHolder holder, Void input) {
        events.onNext(new ActionEvent(holder));
    }

    /**
     * Shared by the public streams: when editable is false no event gets through, and otherwise
     * each event is reduced to its holder.
     */
    private static Observable.Transformer<ViewEvent, RecyclerView.ViewHolder> toHolderMapper(boolean editable) {
        return (Observable<ViewEvent> source) -> source.filter(viewEvent -> editable).map(viewEvent -> viewEvent.holder);
    }

    private static class LongClickEvent extends ViewEvent {
        public LongClickEvent(StopViewHolder holder) {
            super(holder);
        }
    }

    private static class ClickEvent extends ViewEvent {
        public ClickEvent(StopViewHolder holder) {
            super(holder);
        }
    }

    private static class SwipeEvent extends ViewEvent {
        public SwipeEvent(StopViewHolder holder) {
            super(holder);
        }
    }

    private static class ActionEvent extends ViewEvent {
        public ActionEvent(StopViewHolder holder) {
            super(holder);
        }
    }

    /**
     * Base of the four event kinds; the streams tell them apart with instanceof, and each one
     * carries the holder whose view fired.
     */
    static class ViewEvent {
        private StopViewHolder holder;

        public ViewEvent(StopViewHolder holder) {
            this.holder = holder;
        }
    }

    /**
     * Wraps each BookingStop through UiBookingStop.StopItemFactory and notifies only the rows the
     * diff reports.
     */
    public void setStops(List<BookingStop> stops, boolean updateFlag) {
        this.updateFlag = updateFlag;
        List<UiBookingStop> mapped = CollectionsKt.map(stops, UiBookingStop.StopItemFactory::create);
        // The diff must run before the clear below, because the callback keeps a reference to this
        // same list as its old list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new StopsDiffCallback(this.stops, mapped));
        this.stops.clear();
        this.stops.addAll(mapped);
        // Dispatching after the list has been replaced lets the notified rows rebind against the
        // new contents.
        result.dispatchUpdatesTo(this);
    }

    /**
     * Replaces the whole selection and rebinds every row, since any row's checked state may have
     * changed; an empty set deselects all rows.
     */
    public void setSelected(Set<BookingStop> ids) {
        selectedStops.clear();
        CollectionsKt.mapTo(ids, selectedStops, UiBookingStop.StopItemFactory::create);
        notifyDataSetChanged();
    }

    private UiBookingStop getStop(int index) {
        return stops.get(index);
    }

    @Override
    public void onBindViewHolder(StopViewHolder holder, int position) {
        UiBookingStop item = getStop(position);
        holder.bind(item, selectedStops.contains(item), editable, updateFlag, booking);
    }

    @Override
    public StopsAdapter.StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are wired here and not in onBindViewHolder, so each holder gets them once
        // however often it is recycled; the captured holder tells each event which row fired.
        View row = LayoutInflater.from(parent.getContext()).inflate(ViewIds.item_booking_stop, parent, false);
        View content = row.findViewById(ResourceIds.stop_container);

        final StopViewHolder holder = new StopViewHolder(row);
        com.jakewharton.rxbinding.view.RxView.longClicks(content).subscribe(v -> onItemLongClick(holder, v));
        com.jakewharton.rxbinding.view.RxView.clicks(content).subscribe(v -> onItemClick(holder, v));
        SwipeLayoutObservables.swipeChanges(holder.swipeLayout).subscribe(swipeState -> onSwipe(holder, swipeState));
        // Taps on the action view inside the swipe layout become ActionEvents, kept apart from
        // taps on the row content.
        com.jakewharton.rxbinding.view.RxView.clicks(holder.getContentView()).subscribe(actionView -> onActionClick(holder, actionView));
        return holder;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    private ViewEvent clearActive(ViewEvent event) {
        activeHolder = null;
        return event;
    }

    @Override
    public int getItemCount() {
        // CollectionUtils.size returns 0 for a null collection.
        return org.apache.commons.collections4.CollectionUtils.size(stops);
    }

    @Override
    public long getItemId(int position) {
        // Uses the stop's own id, the same key that the diff uses to match items.
        return getStop(position).getId();
    }

    /**
     * Rebinds only when something was selected, so clearing an empty selection causes no redraw.
     */
    public void clearSelection() {
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(selectedStops)) {
            selectedStops.clear();
            notifyDataSetChanged();
        }
    }

    public void closeActive() {
        if (activeHolder != null) {
            // Emitting null before the reset tells openedViews observers that no row is open any
            // more.
            openedItemViews.onNext(null);
            activeHolder.closeSwipe();
            activeHolder = null;
        }
    }

    public Observable<RecyclerView.ViewHolder> longClicks() {
        return events.filter(e -> e instanceof StopsAdapter.LongClickEvent).compose(toHolderMapper(editable));
    }

    public Observable<View> openedViews() {
        return openedItemViews;
    }

    public Observable<RecyclerView.ViewHolder> actions() {
        // Each action event first forgets the active holder through unlinkHolder; unlike
        // closeActive, this neither resets the swipe nor emits on openedViews. The map runs once
        // for each subscriber.
        return events.filter(viewEvent -> viewEvent instanceof StopsAdapter.ActionEvent).map(this::unlinkHolder).compose(toHolderMapper(editable));
    }

    public Observable<RecyclerView.ViewHolder> clicks() {
        return events.filter(e -> e instanceof ClickEvent).compose(toHolderMapper(editable));
    }

    /**
     * Clears activeHolder and returns the same event, so the call can sit inside a map step.
     */
    public ViewEvent unlinkHolder(ViewEvent event) {
        clearActive(event);
        return event;
    }

    public static class StopViewHolder extends RecyclerView.ViewHolder {
        private SwipeLayout swipeLayout;
        private View statusView;
        private View contentView;
        private TextView titleView;
        private ImageView iconView;
        private ViewGroup contentContainer;

        /**
         * Captured before any bind, so a recycled row can go back from the selected color to the
         * layout's original colors.
         */
        private ColorStateList defaultTextColors;

        public StopViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(ResourceIds.swipe_layout);
            contentView = itemView.findViewById(ResourceIds.stop_action);
            titleView = (TextView) itemView.findViewById(ResourceIds.stop_title);
            statusView = itemView.findViewById(ResourceIds.stop_status);
            iconView = (ImageView) itemView.findViewById(ResourceIds.stop_icon);
            contentContainer = (ViewGroup) itemView.findViewById(ResourceIds.stop_container);
            defaultTextColors = titleView.getTextColors();
        }

        private void closeSwipe() {
            swipeLayout.animateReset();
        }

        private View getContentView() {
            return contentView;
        }

        /**
         * Resetting first closes any swipe still open from the row's previous binding before the
         * enabled flag changes.
         */
        private void setSwipeEnabled(boolean enabled) {
            swipeLayout.reset();
            swipeLayout.setSwipeEnabled(enabled);
        }

        /**
         * Every branch sets the title color, icon, visibility and swipe state, because the holder
         * may still carry values from another stop.
         */
        public void bind(UiBookingStop uiStop, boolean checked, boolean editable, boolean updateFlag, Booking booking) {
            titleView.setText(uiStop.getTitle());
            if(checked) {
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(titleView.getContext(), ColorIds.selected_stop_text));
            } else {
                titleView.setTextColor(defaultTextColors);
            }

            Drawable icon;
            if (editable) {
                if(checked) {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), DrawableIds.ic_stop_checked);
                } else {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), DrawableIds.ic_stop_unchecked);
                }
            } else {
                if (uiStop.isLinked()) {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), DrawableIds.ic_stop_linked);
                } else {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), DrawableIds.ic_stop_unlinked);
                }
            }
            iconView.setImageDrawable(icon);

            // Only an editable, unchecked row swaps the icon for the status view: editable true
            // with checked false gives icon GONE and status VISIBLE, and every other combination
            // gives the reverse.
            iconView.setVisibility(editable && !checked ? ViewGroup.GONE : ViewGroup.VISIBLE);
            statusView.setVisibility(editable && !checked ? ViewGroup.VISIBLE : ViewGroup.GONE);
            setSwipeEnabled(updateFlag);

            // The airport end of an airport trip cannot be edited
            if(booking != null) {
                // ARRIVAL compares against the pickup stop and DEPARTURE against the last drop;
                // any other trip type leaves the container enabled.
                if((booking.getTripType() == AirportTripType.ARRIVAL && uiStop.matches(booking.getPickupStop())) ||
                        (booking.getTripType() == AirportTripType.DEPARTURE && uiStop.matches(booking.getLastDrop()))) {
                    contentContainer.setEnabled(false);
                } else {
                    contentContainer.setEnabled(true);
                }
            }
        }
    }

    private static class StopsDiffCallback extends DiffUtil.Callback {
        List<UiBookingStop> oldList;
        List<UiBookingStop> newList;

        boolean skipContents = false;

        /**
         * Example: an old list of 2 and a new list of 3, or 4 shrinking to 2, sets skipContents; 2
         * to 2 or 1 to 3 does not.
         */
        public StopsDiffCallback(List<UiBookingStop> oldList, List<UiBookingStop> newList) {
            this.oldList = oldList;
            this.newList = newList;
            // Growing from or shrinking to two stops rebinds every item
            skipContents = getOldListSize() == 2 && getNewListSize() > 2 || getNewListSize() == 2 && getOldListSize() > 2;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Two stops count as the same item when their ids match, even if their other fields
         * changed.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            UiBookingStop oldItem = oldList.get(oldItemPosition);
            UiBookingStop newItem = newList.get(newItemPosition);
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Reporting every content as changed makes DiffUtil rebind each matched row, while
            // moves and removals are still worked out by id.
            if(skipContents) {
                return false;
            }

            UiBookingStop oldItem = oldList.get(oldItemPosition);
            UiBookingStop newItem = newList.get(newItemPosition);
            return oldItem.equals(newItem);
        }
    }
}
