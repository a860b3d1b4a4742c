/*
 * Profile details come in as JSON through the serialized names, and the app reads them through
 * derived getters such as phone, userId and customerAccount. The class is both a request body and
 * an Entity, but its Entity ids always read 0 and its id setters ignore their arguments.
 */
package com.valmelia.booking.lib.model

import com.google.gson.annotations.SerializedName
import com.valmelia.booking.lib.network.http.request.EndpointDependentRequest
import com.valmelia.booking.lib.utils.json.JsonField
import com.valmelia.booking.lib.utils.LogTags

class ProfileInfo : EndpointDependentRequest(), Entity {

    @SerializedName("fullname")
    var name: String? = null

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
    @JsonField(read = true)
    var primaryCreditCard: CreditCard? = null
        private set

    @JsonField
    var secondaryCreditCard: CreditCard? = null

    @SerializedName("creditCards")
    @JsonField(read = true, write = false)
    var creditCards: MutableList<CreditCard>? = null
        private set

    @SerializedName("gratuitiesSettings")
    var feeSettings: FeeSettings? = null
        private set

    @SerializedName("loyaltyCard")
    var loyaltyCard: LoyaltyCard? = null
        private set

    @SerializedName("id")
    var bookerId: Long? = null
        private set

    val phone: String?
        get() {
            // Picks the first non-empty of the booking phone, the mobile phone and the landline
            // phone. For example, an empty booking phone and a mobile of "0711" give "0711"; with
            // all three empty, the result is null.
            if (!LogTags.isEmpty(phoneForBooking)) {
                return phoneForBooking
            } else if (!LogTags.isEmpty(mobilePhone)) {
                return mobilePhone
            } else if (!LogTags.isEmpty(landlinePhone)) {
                return landlinePhone
            }
            return null
        }

    val userId: String
        get() = bookerId.toString()

    val booker: Long?
        get() = bookerId

    val customerAccount: String?
        get() = accountName

    /**
     * The stored record that comes with the profile (the loyalty card), which takes the account id.
     */
    fun getAccountInfo(): LoyaltyCard? = loyaltyCard

    /**
     * A card given apart from the profile (the account's default card); it is stored with the
     * profile's cards.
     */
    fun addCreditCard(creditCard: CreditCard) {
        // Replaces any earlier secondary card; creditCards is left unchanged.
        secondaryCreditCard = creditCard
    }

    fun setPhone(mobilePhone: String?) {
        // Only the mobile phone is written, so phone still returns phoneForBooking when that one
        // is set.
        this.mobilePhone = mobilePhone
    }

    /**
     * Fixed at 0; the setters below keep nothing, so the ids never change.
     */
    override fun getLocalId(): Long = 0

    override fun getRemoteId(): Long = 0

    override fun getAccountId(): Int = 0

    override fun setAccountId(accountId: Int) {

    }

    override fun setLocalId(localId: Long) {

    }
}
