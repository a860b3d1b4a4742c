package com.valmelia.booking.lib.model

import android.os.Parcel
import android.os.Parcelable
import com.valmelia.booking.lib.services.BookingBusinessLogic
import com.valmelia.booking.lib.services.Injector
import com.valmelia.booking.lib.services.LoginManager
import org.apache.commons.lang3.StringUtils

class UserSession : Parcelable {
    var authenticationInfo: LoginCredentials? = null

    var name: String? = null
    var phone: String? = null
    var email: String? = null
    var reference: String? = null
    var accountName: String? = null
    var userId: String? = null

    /**
     * The same object as authenticationInfo; throws while it is null.
     */
    var credentials: LoginCredentials
        get() = authenticationInfo!!
        set(value) {
            authenticationInfo = value
        }

    /**
     * The profile of the session; throws while authenticationInfo is null.
     */
    val account: Profile
        get() = profile

    /**
     * The server's id of the user (the contact), as in push messages and links.
     */
    val contactId: String?
        get() = userId

    val fullName: String?
        get() = name

    val userName: String?
        get() = name

    /**
     * The first word of the name.
     */
    val firstName: String?
        get() = name?.trim()?.split(" ")?.firstOrNull()

    val login: String?
        get() = authenticationInfo?.login

    val isBusinessActive: Boolean
        get() = isBusiness

    /**
     * A session can be used once its profile is signed in (the flag LoginManager.doLogin stores after
     * the profile's services, and logout removes; ANONYMOUS always is): not the one a sign-in
     * publishes before the services are stored, nor the one left after a sign-out.
     */
    val isValid: Boolean
        get() = authenticationInfo != null && Injector.getInstance().inject(LoginManager::class.java).isLoggedInAs(profile)

    fun hasAccountName(): Boolean = !accountName.isNullOrEmpty()

    /**
     * Both this and isBusiness throw NullPointerException if authenticationInfo is still null.
     */
    val profile: Profile
        get() = authenticationInfo!!.profile

    val isBusiness: Boolean
        get() = authenticationInfo!!.profile === Profile.BUSINESS

    /**
     * Both the phone number, ignoring format, and the full name must match. The phone number is
     * checked first.
     */
    fun matchesPassenger(passenger: Passenger): Boolean {
        if (!BookingBusinessLogic.equalsPhoneIgnoreFormat(passenger.getPhone(), phone)) return false
        return if (!StringUtils.equals(passenger.getFullName(), name)) false else true
    }

    /**
     * An anonymous session needs a name and an email; the phone number is not checked.
     */
    val isValidAnon: Boolean
        get() = !(name == null || email == null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the marker that ParcelCreator checks is written. No field values are parcelled.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<UserSession> {
        override fun createFromParcel(source: Parcel): UserSession? {
            // A zero marker yields null, and any other value yields a new session with every field
            // unset.
            return if (source.readInt() != 0) UserSession() else null
        }

        override fun newArray(size: Int): Array<UserSession?> {
            return arrayOfNulls<UserSession>(size)
        }
    }

    companion object SessionFactory {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSession> = ParcelCreator()

        @JvmStatic
        fun create(profile: Profile, accountName: String?, email: String,
                   phone: String, fullName: String, password: String, appVersion: String): UserSession {
            val authInfo = LoginCredentials(appVersion)
            authInfo.profile = profile
            val userSession = UserSession()
            userSession.authenticationInfo = authInfo
            authInfo.accountNumber = accountName
            userSession.email = email
            userSession.phone = phone
            userSession.name = fullName
            // The login is always the email stored on the session. accountName goes into
            // accountNumber, not into login.
            authInfo.login = userSession.email
            authInfo.password = password
            return userSession
        }
    }
}
