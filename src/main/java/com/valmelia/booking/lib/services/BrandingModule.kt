/*
 * Extends the base Guice bindings with app-level choices: AuthService resolves to EchoAuthService
 * and Navigator to IntentNavigator.
 */
package com.valmelia.booking.lib.services

import com.google.inject.Binder
import com.valmelia.booking.ids.BaseApplication
import com.valmelia.booking.ids.IntentNavigator
import com.valmelia.booking.ids.Navigator
import com.valmelia.booking.lib.network.AuthService
import com.valmelia.booking.lib.network.EchoAuthService

open class BrandingModule(private val application: BaseApplication) :BaseBrandingModule() {
    override fun configure(binder: Binder) {
        // This must run so the BookingPolicy set and card-type list bindings stay registered
        // alongside these two.
        super.configure(binder)

        binder.bind(AuthService::class.java).to(EchoAuthService::class.java)

        binder.bind(Navigator::class.java).to(IntentNavigator::class.java)
    }


}
