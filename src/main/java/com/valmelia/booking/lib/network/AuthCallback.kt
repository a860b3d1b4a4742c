/*
 * Delivers either a result of type T or an exception from an authentication step.
 */
package com.valmelia.booking.lib.network

interface AuthCallback<T> {
    fun onSuccess(result: T)

    fun onError(ex: Exception)
}
