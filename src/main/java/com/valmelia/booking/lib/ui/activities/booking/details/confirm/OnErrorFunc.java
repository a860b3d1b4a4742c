/*
 * Used by BookingSource.applyErrorRecovery inside retryWhen. Each error goes to onError, which
 * hides progress and updates the view, and is then returned unchanged.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import rx.functions.Func1;

public final class OnErrorFunc implements Func1  {
    public final BookingSource source;

    public OnErrorFunc(BookingSource source) {
        this.source = source;
    }

    @Override
    public final Object call(Object object) {
        Throwable throwable = (Throwable) object;
        this.source.onError(throwable);
        return throwable;
    }
}
