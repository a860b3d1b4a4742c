/*
 * Hosts the promo-code screen: onCreate inflates the layout, turns the toolbar, buttons and text
 * field into Rx click and text streams, then hands the input-mode flag, the injected PriceService
 * and the booking from the intent to the presenter. From then on the presenter drives the screen
 * through the PromoView2 callbacks, which switch between the edit and result panels, toggle
 * progress and the apply button's state, show errors, and set a result Intent carrying the booking
 * under EXTRA_RESULT_BOOKING. The companion's newIntent writes the same extra keys that onCreate
 * reads back.
 */
package com.valmelia.booking.lib.ui.activities.booking.promo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.inject.Inject
import com.valmelia.booking.app.R
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.ErrorMessageResolver
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.Voucher
import com.valmelia.booking.lib.services.PriceService
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.ui.view.ProgressButton
import com.valmelia.booking.lib.utils.ViewUtils
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.valmelia.booking.lib.utils.reactive.ViewTransformers
import com.valmelia.booking.lib.utils.view.ToolbarUtils

class PromoActivity : CachedViewActivity(), PromoView2 {

    lateinit var presenter: PromoPresenter

    @Inject
    private lateinit var priceService: PriceService
    /**
     * Turns a BookingException into the text that showError puts in the warning area.
     */
    private val errorFormatter = ErrorMessageResolver()

    /**
     * Must run after setContentView because every view is looked up by id in the inflated layout,
     * and before presenter.initialize so clicks are already routed to the presenter.
     */
    private fun injectViews() {
      findViewById<EchoToolbar>(R.id.toolbar).let {
            ToolbarUtils.setup(this, it, R.string.promo_code_title)
        }

      findViewById<TextView>(R.id.text_cancel).let {
            it.text = getString(R.string.promo_code_remove)
        }

        findViewById<ProgressButton>(R.id.action_apply).let {
            com.jakewharton.rxbinding.view.RxView.clicks(it)
                    .compose(ViewTransformers.debounceClicks())
                    .filter { findViewById<EditText>(R.id.edit_promo).text.isNotBlank() }
                    .subscribe { presenter.applyPromoCode(findViewById<EditText>(R.id.edit_promo).text.toString()) }
        }

        findViewById<TextView>(R.id.text_cancel).let {
            com.jakewharton.rxbinding.view.RxView.clicks(it)
                    .compose(ViewTransformers.debounceClicks())
                    .subscribe { presenter.removePromo() }
        }

        findViewById<EditText>(R.id.edit_promo).let {
            // Re-evaluated on every edit, so the apply button is enabled only while the field
            // holds non-blank text.
            com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(it)
                    .map(TextChangeFilter)
                    .subscribe { enabled -> findViewById<ProgressButton>(R.id.action_apply).isEnabled = enabled }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_promo)
        injectViews()

          // Defaults to true, so a launch without this extra opens the edit form.
          val inputMode = intent.getBooleanExtra(EXTRA_INPUT_MODE, true)

        // The booking is read from EXTRA_VOUCHER, the key newIntent stores it under; a missing or
        // null booking makes the presenter close the screen.
        presenter.initialize(inputMode, priceService, intent.getParcelableExtra(EXTRA_VOUCHER))
    }

    override fun animateToResult() {
        findViewById<EditText>(R.id.edit_promo).requestFocus()

        findViewById<ConstraintLayout>(R.id.root_edit).let {
            ViewUtils.hide(it)
        }

        findViewById<ConstraintLayout>(R.id.root_result).let {
            ViewUtils.show(it)
        }
    }

    override fun showError(error: BookingException) {
        findViewById<View>(R.id.warning_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.information).text = errorFormatter.getErrorMessage(error)
    }

    override fun finishWithoutVoucher(promo: Booking) {
        // Uses RESULT_CANCELED but still returns the booking, and does not finish; the presenter
        // follows this call with animateToResult.
        setResult(Activity.RESULT_CANCELED, Intent()
                .putExtra(EXTRA_RESULT_BOOKING, promo as? Parcelable))
    }

    override fun showProgress() {
        findViewById<FrameLayout>(R.id.progress_group).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<FrameLayout>(R.id.progress_group).visibility = View.GONE
    }

    override fun showApplyLoading() {
        findViewById<ProgressButton>(R.id.action_apply).setState(1)
    }

    override fun resetApplyButton() {
        findViewById<ProgressButton>(R.id.action_apply).setState(0)
    }

    override fun finishWithVoucher(promo: Booking) {
        // Returns the priced booking with RESULT_OK, then closes the screen.
        setResult(Activity.RESULT_OK, Intent()
                .putExtra(EXTRA_RESULT_BOOKING, promo as? Parcelable))
        finish()
    }

    override fun showEditForm() {
        findViewById<EditText>(R.id.edit_promo).requestFocus()
        findViewById<ConstraintLayout>(R.id.root_edit).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.root_result).visibility = View.GONE
    }

    override fun showResultView() {
        findViewById<ConstraintLayout>(R.id.root_edit).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.root_result).visibility = View.VISIBLE
    }

    override fun close() {
        finish()
    }

    override fun showVoucher(voucher: Voucher) {
        findViewById<TextView>(R.id.text_promo).text = voucher.promoCode
        findViewById<TextView>(R.id.text_description).text = voucher.description
        findViewById<TextView>(R.id.text_valid_to).text = FormatUtilities.formatValidTo(voucher)
        findViewById<TextView>(R.id.text_discount).text = FormatUtilities.formatDiscount(voucher)
    }

    /**
     * Maps each after-text-change event to whether the field is non-blank: null, empty or
     * whitespace-only text gives false.
     */
    private object TextChangeFilter : (com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent) -> Boolean {
        override fun invoke(textViewAfterTextChangeEvent: com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent): Boolean {
            return org.apache.commons.lang3.StringUtils.isNotBlank(textViewAfterTextChangeEvent.editable())
        }
    }

    companion object {
          const val EXTRA_INPUT_MODE = "input_mode"
          const val EXTRA_VOUCHER = "extra_voucher"

          /**
           * Key under which both finish methods return the booking to the caller.
           */
          const val EXTRA_RESULT_BOOKING = "data"

          @JvmStatic
          fun newIntent(context: Context, inputMode: Boolean, voucher: Booking?): Intent {
            return Intent(context, PromoActivity::class.java).apply {
                putExtra(EXTRA_INPUT_MODE, inputMode)
                putExtra(EXTRA_VOUCHER, voucher as? Parcelable)
            }
        }
    }
}
