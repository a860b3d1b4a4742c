package com.valmelia.booking.lib.utils.reactive;

import rx.functions.f_2;

/**
 * Stateless, so one shared instance is enough.
 */
public final class BooleanPassThrough implements f_2<Boolean, Boolean> {
    public static final BooleanPassThrough INSTANCE = new BooleanPassThrough();

    private BooleanPassThrough() {
        // prevent instantiation
    }

    @Override
    public Boolean call(Boolean bool) {
        return bool;
    }
}
