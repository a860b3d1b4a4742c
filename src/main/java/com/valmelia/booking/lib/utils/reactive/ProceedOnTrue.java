package com.valmelia.booking.lib.utils.reactive;

import e.c.a.a.a.b;

import rx.c_2;
import rx.functions.f_2;

final class ProceedOnTrue<T> implements f_2<T, c_2<T>> {

    @Override
    public c_2<T> call(final T o) {
        // The item itself is carried unchanged. BooleanPassThrough returns each Boolean from b.a()
        // as is.
        return b.a()
                .y(BooleanPassThrough.INSTANCE)
                .A((__) -> c_2.L(o));
    }
}
