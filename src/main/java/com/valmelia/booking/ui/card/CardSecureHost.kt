/*
 * Contract for screens that expose a CardSecureProvider, whose result codes, receipt key and
 * actions the card classes read.
 */
package com.valmelia.booking.ui.card

import com.valmelia.booking.lib.services.CardSecureProvider

interface CardSecureHost {
    val cardSecureProvider: CardSecureProvider
}
