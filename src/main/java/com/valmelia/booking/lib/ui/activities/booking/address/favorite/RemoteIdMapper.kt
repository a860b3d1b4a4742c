/*
 * An Rx mapping step that parses the server's string reply into a Long, stores it as the address's
 * remoteId and returns that same address; a non-numeric reply throws NumberFormatException.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite

import com.valmelia.booking.lib.model.Address
import rx.functions.Func1

internal class RemoteIdMapper(private val address: Address) : Func1<String, Address> {

    override fun call(s: String): Address {
        address.remoteId = s.toLong()
        return address
    }
}
