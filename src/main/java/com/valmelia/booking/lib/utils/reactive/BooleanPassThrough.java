/*
 * Identity function for Booleans, used as a filter predicate so that only true values pass through
 * a stream.
 */
package com.valmelia.booking.lib.utils.reactive;

import rx.functions.Func1;

public final class BooleanPassThrough implements Func1<Boolean, Boolean> {
    public static final BooleanPassThrough INSTANCE = new BooleanPassThrough();

    private BooleanPassThrough() {
        // prevent instantiation
    }

    @Override
    public Boolean call(Boolean bool) {
        return bool;
    }
}
