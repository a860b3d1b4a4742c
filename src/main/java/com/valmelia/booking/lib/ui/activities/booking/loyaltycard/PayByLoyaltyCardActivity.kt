/*
 * Lets the user pick how much of a booking price to pay from a loyalty card balance, then returns
 * that amount to the caller. The activity acts as a passive PaymentAmountView. onCreate wires
 * keyboard Done actions, text changes and debounced clicks to payByLoyaltyCardPresenter. It then
 * initializes the presenter with the card, amount and price from the intent. The presenter answers
 * through the view methods to show the balance and amount, enable payment, report errors or finish
 * with a result. The presenter must be assigned before onCreate reaches initialize, or reading it
 * throws.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.valmelia.booking.ids.LayoutIds
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.ErrorMessageResolver
import com.valmelia.booking.lib.model.LoyaltyCard
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory
import com.valmelia.booking.lib.utils.reactive.ViewTransformers
import com.valmelia.booking.lib.utils.view.ToolbarUtils
import com.jakewharton.rxbinding.widget.RxTextView

class PayByLoyaltyCardActivity : CachedViewActivity(), PaymentAmountView {

        lateinit var payByLoyaltyCardPresenter: PaymentAmountPresenter

        override fun showBalance(formatCurrency: String) {
            findViewById<TextView>(ViewIds.textBalance).text = formatCurrency
        }

        /**
         * After setting the formatted text, the cursor moves to the end so further typing appends
         * to the amount.
         */
        override fun showAmount(formatCurrency: String) = with(findViewById<EditText>(ViewIds.editLoyaltyCardAmount)) {
            setText(formatCurrency)
            ToolbarUtils.moveCursorToEnd(this)
        }

        override fun showLoyaltyCard(loyaltyCard: LoyaltyCard) {
            startActivity(LoyaltyCardInfoActivity.createIntent(this, loyaltyCard))
        }

        /**
         * Returns the chosen amount with RESULT_OK under extra_loyalty_card_amount and closes the
         * screen; the caller must read that key.
         */
        override fun setAmount(amount: Double) {
            setResult(RESULT_OK, Intent().putExtra("extra_loyalty_card_amount", amount))
            finish()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.activityPayByLoyaltyCard)

            val toolbar = findViewById<EchoToolbar>(ViewIds.echoToolbar)
            ToolbarUtils.setupToolbar(this, toolbar, StringIds.payByLoyaltyCardTitle)

            // DoneActionFilter decides which editor actions this stream handles, so only the
            // keyboard Done action submits. The presenter gets the field's current text, not the
            // event.
            RxTextView.editorActionEvents(findViewById<EditText>(ViewIds.editLoyaltyCardAmount), DoneActionFilter)
                    .subscribe { onNext -> payByLoyaltyCardPresenter.onAmountEntered(findViewById<EditText>(ViewIds.editLoyaltyCardAmount).text.toString()) }
            // RxBinding's textChanges also emits the current text right on subscription, so the
            // presenter sees the field's starting value before initialize runs.
            RxTextView.textChanges(findViewById<EditText>(ViewIds.editLoyaltyCardAmount))
                    .subscribe { onNext -> payByLoyaltyCardPresenter.onTextChanged(findViewById<EditText>(ViewIds.editLoyaltyCardAmount).text.toString()) }
            RxView.clicks(findViewById<Button>(ViewIds.buttonClearAmount))
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe { onNext -> payByLoyaltyCardPresenter.clearAmount() }
            // The Done button submits the same text the keyboard Done action does, through the
            // same presenter call.
            RxView.clicks(findViewById<Button>(ViewIds.buttonDone))
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe { onNext -> payByLoyaltyCardPresenter.onAmountEntered(findViewById<EditText>(ViewIds.editLoyaltyCardAmount).text.toString()) }
            RxView.clicks(findViewById<ImageView>(ViewIds.imageLoyaltyCardInfo))
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe { onNext -> payByLoyaltyCardPresenter.showLoyaltyCard() }

            // These keys must match createIntent; a missing amount or price falls back to 0.0.
            val loyaltyCard = intent.getParcelableExtra<Parcelable>("extra_loyalty_card") as LoyaltyCard
            val amount = intent.getDoubleExtra("extra_amount", 0.0)
            val price = intent.getDoubleExtra("extra_price", 0.0)

            payByLoyaltyCardPresenter.initialize(loyaltyCard, amount, price, FormatUtilitiesFactory.getDefaultInstance().formatUtilities)
        }

        override fun setPayEnabled(enabled: Boolean) {
            findViewById<Button>(ViewIds.buttonDone).isEnabled = enabled
        }

        /**
         * The exception becomes readable text through ErrorMessageResolver and the warning
         * container is made visible. Nothing here hides it again.
         */
        override fun showError(bookingException: BookingException) {
            findViewById<TextView>(ViewIds.information) .text = ErrorMessageResolver().getErrorMessage(bookingException)
            ToolbarUtils.setVisible(findViewById<View>(ViewIds.containerWarning), true)
        }

        /**
         * Setting null empties the field, and the cursor is then placed at its end.
         */
        override fun showEmptyAmount() {
            findViewById<EditText>(ViewIds.editLoyaltyCardAmount) .setText(null)
            ToolbarUtils.moveCursorToEnd(findViewById<EditText>(ViewIds.editLoyaltyCardAmount))
        }

        companion object {

            @JvmStatic
            fun createIntent(context: Context, loyaltyCard: LoyaltyCard, amount: Double, totalPrice: Double): Intent {
                return Intent(context, PayByLoyaltyCardActivity::class.java)
                        .putExtra("extra_loyalty_card", loyaltyCard as Parcelable)
                        .putExtra("extra_amount", amount)
                        .putExtra("extra_price", totalPrice)
            }
        }
    }
