package com.valmelia.booking.lib.utils.reactive;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.android.MainThreadSubscription;

/**
 * Page selections of an androidx ViewPager, as RxViewPager of rxbinding-support-v4 gives them for
 * the old support ViewPager: the current item on subscribe, then each newly selected position.
 */
public final class RxViewPager {

    public static Observable<Integer> pageSelections(final ViewPager view) {
        return Observable.create(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(position);
                    }
                }
            };
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.removeOnPageChangeListener(listener);
                }
            });
            view.addOnPageChangeListener(listener);
            subscriber.onNext(view.getCurrentItem());
        });
    }
}
