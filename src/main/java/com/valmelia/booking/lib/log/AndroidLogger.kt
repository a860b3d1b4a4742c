/*
 * Logger that writes each call straight to Android's Log at the matching level: Log.w for
 * warnings, Log.e for errors, Log.d for debug and Log.i for info. Nullable messages and throwables
 * are passed through as they are.
 */
package com.valmelia.booking.lib.log

import android.util.Log

class AndroidLogger : Logger {
    override fun warnThrowable(tag: String, tr: Throwable) {
        // The throwable-only form logs the throwable with no message text.
        Log.w(tag, tr)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun warnWithThrowable(tag: String, msg: String?, tr: Throwable) {
        Log.w(tag, msg, tr)
    }

    override fun error(tag: String, msg: String?) {
        Log.e(tag, msg)
    }

    override fun errorWithThrowable(tag: String, msg: String?, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun debugWithThrowable(tag: String, msg: String, tr: Throwable) {
        Log.d(tag, msg, tr)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
