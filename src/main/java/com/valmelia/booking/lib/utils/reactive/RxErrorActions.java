package com.valmelia.booking.lib.utils.reactive;

import com.valmelia.booking.lib.log.ApplicationLog;

import rx.functions.b;

public class RxErrorActions {
    public static b<Throwable> errorLogger() {
        // Logs at debug level only. The throwable is not rethrown.
        return throwable -> ApplicationLog.d("Rx onError", throwable.getMessage(), throwable);
    }
}
