package com.valmelia.booking.lib.model

import com.google.gson.annotations.SerializedName
import com.valmelia.booking.lib.network.http.request.EndpointDependentRequest
import com.valmelia.booking.lib.utils.Annotations
import com.valmelia.booking.lib.utils.LogTags

class AccountInfo2 : EndpointDependentRequest(), Entity {

    @SerializedName("fullname")
    var fullName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("mobilePhone")
    private var mobilePhone: String? = null

    @SerializedName("landlinePhone")
    private var landlinePhone: String? = null

    @SerializedName("phoneForBooking")
    private var phoneForBooking: String? = null

    @SerializedName("accountName")
    var accountName: String? = null
        private set

    @SerializedName("defaultCreditCard")
    @Annotations.JsonField(read = true)
    var defaultCreditCard: CreditCard? = null
        private set

    @Annotations.JsonField
    var newCreditCard: CreditCard? = null

    @SerializedName("creditCards")
    @Annotations.JsonField(read = true, write = false)
    var creditCards: MutableList<CreditCard>? = null
        private set

    @SerializedName("gratuitiesSettings")
    var gratuitiesSettings: FeeSettings? = null
        private set

    @SerializedName("loyaltyCard")
    var loyaltyCard: LoyaltyCard? = null
        private set

    @SerializedName("id")
    var id: Long? = null
        private set

    /**
     * Precedence is phoneForBooking, then mobilePhone, then landlinePhone; any value
     * LogTags.isEmpty reports as empty is skipped, and null is returned when all three are.
     */
    val phoneNumber: String?
        get() {
            if (!LogTags.isEmpty(phoneForBooking)) {
                return phoneForBooking
            } else if (!LogTags.isEmpty(mobilePhone)) {
                return mobilePhone
            } else if (!LogTags.isEmpty(landlinePhone)) {
                return landlinePhone
            }
            return null
        }

    /**
     * When id is not set, Kotlin's toString on a null Long gives the four-letter text "null".
     */
    val idString: String
        get() = id.toString()

    /**
     * mobilePhone is the only phone field with a public setter; the other two change only through
     * Gson deserialization.
     */
    fun setMobilePhone(mobilePhone: String) {
        this.mobilePhone = mobilePhone
    }

    /**
     * Both Entity ids are fixed at 0 for this type; the server id is kept in id.
     */
    override val localId: Long
        get() = 0

    override val remoteId: Long
        get() = 0

    override fun setAccountId(accountId: Int) {

    }

    override fun setLocalId(localId: Long) {

    }
}
