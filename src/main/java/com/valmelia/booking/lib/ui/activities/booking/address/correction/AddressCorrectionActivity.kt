/*
 * Lets the user edit an address passed in the launching intent and returns the edited text as the
 * activity result. The apply button sends the field's text to the presenter, which calls back
 * returnCorrectedAddress, and that sets RESULT_OK with the text under "data" and finishes.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.correction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.valmelia.booking.ids.ResourceIds
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.ui.view.StateButton
import com.valmelia.booking.lib.utils.view.ToolbarUtils

class AddressCorrectionActivity : CachedViewActivity(), AddressCorrectionView {

    companion object {

        /**
         * Callers should build the launch intent here, so the extra key matches the one setupViews
         * reads.
         */
        @JvmStatic
        fun newIntent(context: Context, address: String): Intent {
            val intent = Intent(context, AddressCorrectionActivity::class.java)
            intent.putExtra("extra_address", address)
            return intent
        }
    }

    /**
     * Must be assigned before the apply button is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AddressCorrectionPresenter

    private fun setupViews() {
        // Prefills the field with the passed address; a missing extra gives null, which an
        // EditText shows as empty.
        findViewById<EditText>(ResourceIds.edit_address).setText(intent.getStringExtra("extra_address"))

        findViewById<StateButton>(ResourceIds.button_apply)
                .setOnClickListener {
                    findViewById<EditText>(ResourceIds.edit_address).apply {
                        // Sends whatever the field currently holds, even if it is unchanged or
                        // empty.
                        presenter.submitCorrection(text.toString())
                    }

                }
    }

    /**
     * The caller reads the corrected address from the "data" extra of the result intent.
     */
    override fun returnCorrectedAddress(corrected: String) {
        val intent = Intent()
        intent.putExtra("data", corrected)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ViewIds.activity_address_correction)

        val toolbar = findViewById<EchoToolbar>(ResourceIds.toolbar)
        ToolbarUtils.setupToolbar(this, toolbar, StringIds.address_correction_title)

        // Runs after setContentView, because it looks up views in the inflated layout.
        setupViews()

    }
}
