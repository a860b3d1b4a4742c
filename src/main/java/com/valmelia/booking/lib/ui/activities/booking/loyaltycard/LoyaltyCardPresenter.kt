/*
 * Loads the active loyalty card from the booking database on an IO thread, then pushes its program
 * name and formatted balance to the view on the main thread. setDependencies must run before
 * loadLoyaltyCard, because both helpers are lateinit and the load chain uses them. The loaded card
 * is kept so showLoyaltyCard can hand it to the view later. Load errors are only logged and leave
 * the view unchanged.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.lib.model.LoyaltyCard
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.arellomobile.mvp.MvpPresenter
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class LoyaltyCardPresenter : MvpPresenter<LoyaltyCardView>() {

    fun setDependencies(bookingDataBaseHelper: BookingDatabaseHelper, formatUtilities: FormatUtilities) {
        this.bookingDataBaseHelper = bookingDataBaseHelper
        this.formatUtilities = formatUtilities
    }

    private lateinit var loyaltyCard: LoyaltyCard

    private lateinit var bookingDataBaseHelper: BookingDatabaseHelper
    private lateinit var formatUtilities: FormatUtilities

    fun loadLoyaltyCard() {
        bookingDataBaseHelper.activeLoyaltyCardAsync
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { card: LoyaltyCard? ->
                    viewState.setCardPresent(card != null)

                    // A null result still reaches the view as "no card", but the stored card and
                    // labels change only for a real card, so a card loaded earlier stays stored.
                    if (card != null) {
                        loyaltyCard = card

                        viewState.showProgramName(card.programName)
                        val balance = formatUtilities.formatCurrency(card.balance)
                        viewState.showBalance(balance)
                    }
                }, LoadErrorLogger)
    }

    fun showLoyaltyCard() {
        // Valid only after a non-null card has been loaded, because until then the lateinit field
        // is unset and reading it throws.
        viewState.showLoyaltyCard(loyaltyCard)
    }

    private object LoadErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable) {
            ApplicationLog.d("LoyaltyCardPresenter", "couldn't load loyalty card", t)
        }
    }
}
