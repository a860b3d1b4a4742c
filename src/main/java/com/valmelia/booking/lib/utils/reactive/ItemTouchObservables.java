/*
 * Turns drag gestures on a RecyclerView into a stream of DragEvent. Subscribing builds an
 * ItemTouchHelper that allows only vertical dragging and no swiping, attaches it to the list, and
 * starts a drag for each view holder that startDragging emits. A MoveEvent is emitted each time
 * the dragged item passes over another, and a ClearEvent when the interaction ends. While drawing,
 * the dragged item is kept inside the list's bounds and raised while it is held.
 */
package com.valmelia.booking.lib.utils.reactive;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import rx.Observable;

public class ItemTouchObservables {
    public static Observable<DragEvent> dragEvents(RecyclerView recyclerView, Observable<? extends RecyclerView.ViewHolder> startDragging) {
        return Observable.create((subscriber) -> {
            // Drag flags are UP or DOWN, and the swipe flags of 0 turn swiping off.
            ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolderTarget) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new MoveEvent(viewHolder, viewHolderTarget));
                    }
                    // Returning true tells the helper that the move is accepted. Reordering the
                    // data is left to the subscriber reacting to the MoveEvent.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new ClearEvent(viewHolder));
                    }
                }


                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    // The dragged item's offset is clamped so it stays within the list. For a top
                    // of 100 and a dY of -150, itemTop is -50, so finalDy becomes -100 and the
                    // item sits at 0. For a list height of 1000, an item height of 200, a top of
                    // 700 and a dY of 200, itemBottom is 1100, so finalDy becomes 1000-200-700=100
                    // and the bottom sits at 1000.
                    float itemTop = viewHolder.itemView.getTop() + dY;
                    float itemBottom = itemTop + viewHolder.itemView.getHeight();

                    float finalDy = dY;

                    if (itemTop < 0) {
                        finalDy = 0 - viewHolder.itemView.getTop();
                    } else if (itemBottom > recyclerView.getHeight()) {
                        finalDy = recyclerView.getHeight() - viewHolder.itemView.getHeight() - viewHolder.itemView.getTop();
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, finalDy, actionState, isCurrentlyActive);
                }

                @Override
                public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    // Elevation is 8 pixels while the user is holding the item and 0 otherwise.
                    ViewCompat.setElevation(viewHolder.itemView, isCurrentlyActive ? 8 : 0);
                }
            });

            helper.attachToRecyclerView(recyclerView);

            // Each holder emitted by startDragging starts a drag, for example from a touch on a
            // drag handle.
            startDragging.subscribe(helper::startDrag);
        });
    }

    public static class ClearEvent extends DragEvent {
        /**
         * The holder is not kept, so this event only marks the end of a drag.
         */
        public ClearEvent(RecyclerView.ViewHolder viewHolder) {

        }
    }

    /**
     * Carries the dragged holder and the holder it moved over.
     */
    public static class MoveEvent extends DragEvent {
        private final RecyclerView.ViewHolder from;
        private final RecyclerView.ViewHolder to;

        public MoveEvent(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            this.from = from;
            this.to = to;
        }

        public RecyclerView.ViewHolder getFrom() {
            return from;
        }

        public RecyclerView.ViewHolder getTo() {
            return to;
        }
    }

    /**
     * Common base type for the emitted events, with no data of its own.
     */
    public static class DragEvent {

    }
}
