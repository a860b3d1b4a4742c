/*
 * Builds Rx error callbacks that log each Throwable at debug level with its message. logError
 * returns the same logger.
 */
package com.valmelia.booking.lib.utils.reactive;

import com.valmelia.booking.lib.log.ApplicationLog;

import rx.functions.Action1;

public class RxErrorActions {
    public static Action1<Throwable> errorLogger() {
        return throwable -> ApplicationLog.d("Rx onError", throwable.getMessage(), throwable);
    }

    public static Action1<Throwable> logError() {
        return errorLogger();
    }
}
