package com.valmelia.booking.lib.utils.reactive;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import rx.Observable;
import rx.functions.Func1;

final class ProceedOnTrue<T> implements Func1<T, Observable<T>> {

    @Override
    public Observable<T> call(final T o) {
        // The item itself is carried unchanged. BooleanPassThrough returns each Boolean from ReactiveNetwork.observeInternetConnectivity()
        // as is.
        return ReactiveNetwork.observeInternetConnectivity()
                .filter(BooleanPassThrough.INSTANCE)
                .take(1)
                .flatMap((__) -> Observable.just(o));
    }
}
