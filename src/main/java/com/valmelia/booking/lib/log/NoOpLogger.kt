/*
 * Logger whose methods all return Unit and ignore their arguments. Swapping it in for
 * AndroidLogger silences all output without changing callers, and null messages or throwables
 * cause no failure.
 */
package com.valmelia.booking.lib.log

class NoOpLogger : Logger {
    override fun warnThrowable(tag: String, tr: Throwable) = Unit
    override fun warn(tag: String, msg: String) = Unit
    override fun warnWithThrowable(tag: String, msg: String?, tr: Throwable) = Unit
    override fun error(tag: String, msg: String?) = Unit
    override fun errorWithThrowable(tag: String, msg: String?, tr: Throwable?) = Unit
    override fun debug(tag: String, msg: String) = Unit
    override fun debugWithThrowable(tag: String, msg: String, tr: Throwable) = Unit
    override fun info(tag: String, msg: String) = Unit
}
