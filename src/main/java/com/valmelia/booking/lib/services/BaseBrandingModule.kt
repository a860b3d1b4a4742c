/*
 * Guice module that declares an injectable Set<BookingPolicy> (empty unless other modules add to
 * it) and binds List<CreditCardType> to CreditCardTypesProvider; subclasses keep both by calling
 * super.configure.
 */
package com.valmelia.booking.lib.services

import com.google.inject.Binder
import com.google.inject.Module
import com.google.inject.TypeLiteral
import com.google.inject.multibindings.Multibinder
import com.valmelia.booking.lib.decorators.booking.BookingPolicy
import com.valmelia.booking.lib.model.CreditCardType

open class BaseBrandingModule :Module {
    override fun configure(binder: Binder) {
        Multibinder.newSetBinder(binder, BookingPolicy::class.java)

        //Bind valid credit card types
        binder.bind(object : TypeLiteral<List<CreditCardType>>() {})
                .toProvider(CreditCardTypesProvider)
    }
}
