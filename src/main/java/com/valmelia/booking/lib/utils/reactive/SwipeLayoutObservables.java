package com.valmelia.booking.lib.utils.reactive;

import e.e.a.a.b;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import rx.c_2;
import rx.i;

public class SwipeLayoutObservables {

    public static c_2<Void> swipeChanges(SwipeLayout swipeLayout) {
        b.a(swipeLayout, "swipeLayout == null");
        return c_2.j(new SwipeOnSubscribe(swipeLayout));
    }

    private static class SwipeOnSubscribe implements c_2.a<Void> {
        private final SwipeLayout layout;

        public SwipeOnSubscribe(SwipeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void call(final i<? super Void> subscriber) {
            rx.k.a.b();

            // Only callback c emits. The value is null because the stream is Void.
            final SwipeLayout.c_2 listener = new SwipeLayout.c_2() {
                @Override
                public void d(SwipeLayout layout, boolean byUser) {

                }

                @Override
                public void c(SwipeLayout layout, boolean moveToLeft) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                    }
                }

                @Override
                public void b(SwipeLayout layout, boolean moveToLeft) {

                }

                @Override
                public void a(SwipeLayout layout, boolean moveToLeft) {

                }
            };

            // Registered before the listener is set. The hook clears the layout's listener so it
            // stops referring to this subscriber.
            subscriber.add(new rx.k.a() {
                @Override
                protected void a() {
                    layout.setOnSwipeListener(null);
                }
            });

            layout.setOnSwipeListener(listener);
        }
    }
}
