/*
 * Emits a null Void item each time a SwipeLayout reaches its right sticky edge. Subscribing must
 * happen on the main thread and installs a swipe listener on the layout. Unsubscribing clears that
 * listener through a MainThreadSubscription, and only the right-edge callback emits.
 */
package com.valmelia.booking.lib.utils.reactive;

import com.jakewharton.rxbinding.internal.Preconditions;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import rx.Observable;
import rx.Subscriber;

public class SwipeLayoutObservables {

    public static Observable<Void> swipeChanges(SwipeLayout swipeLayout) {
        // Fails at creation time, not at subscription time, when the layout is null.
        Preconditions.checkNotNull(swipeLayout, "swipeLayout == null");
        return Observable.create(new SwipeOnSubscribe(swipeLayout));
    }

    private static class SwipeOnSubscribe implements Observable.OnSubscribe<Void> {
        private final SwipeLayout layout;

        public SwipeOnSubscribe(SwipeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void call(final Subscriber<? super Void> subscriber) {
            // Throws if the subscription happens off the main thread, because listener setup
            // touches the view.
            rx.android.MainThreadSubscription.verifyMainThread();

            // Only callback onRightStickyEdge emits. The value is null because the stream is Void.
            final SwipeLayout.OnSwipeListener listener = new SwipeLayout.OnSwipeListener() {
                @Override
                public void onSwipeClampReached(SwipeLayout layout, boolean byUser) {

                }

                @Override
                public void onRightStickyEdge(SwipeLayout layout, boolean moveToLeft) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                    }
                }

                @Override
                public void onLeftStickyEdge(SwipeLayout layout, boolean moveToLeft) {

                }

                @Override
                public void onBeginSwipe(SwipeLayout layout, boolean moveToLeft) {

                }
            };

            // The cleanup is registered before the listener is set, so it is in place once the
            // listener is live.
            subscriber.add(new rx.android.MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    // Clears the layout's listener entirely, not only this subscription's.
                    layout.setOnSwipeListener(null);
                }
            });

            layout.setOnSwipeListener(listener);
        }
    }
}
