package com.valmelia.booking.lib.log

/**
 * Log output interface. Only the error methods and warnWithThrowable accept a null message, and only
 * errorWithThrowable a null throwable.
 */
interface Logger {
    fun warnThrowable(tag: String, tr: Throwable)
    fun warn(tag: String, msg: String)
    fun warnWithThrowable(tag: String, msg: String?, tr: Throwable)
    fun error(tag: String, msg: String?)
    fun errorWithThrowable(tag: String, msg: String?, tr: Throwable?)
    fun debug(tag: String, msg: String)
    fun debugWithThrowable(tag: String, msg: String, tr: Throwable)
    fun info(tag: String, msg: String)
}
