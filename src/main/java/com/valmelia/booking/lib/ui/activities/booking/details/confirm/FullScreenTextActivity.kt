/*
 * Shows a title and a body of text full screen under a toolbar with up navigation. createIntent
 * stores both strings under the extra_title and extra_body keys. onCreate reads them back after
 * the layout is set, so both sides must keep the same keys. An absent extra reaches the views as
 * null.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valmelia.booking.ids.LayoutIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.ui.view.EchoToolbar

class FullScreenTextActivity : CachedViewActivity() {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, title: String, bodyText: String): Intent {
            return Intent(context, FullScreenTextActivity::class.java)
                    .putExtra("extra_title", title)
                    .putExtra("extra_body", bodyText)
        }
    }

        private fun setupToolbar() {
            setSupportActionBar(findViewById<EchoToolbar>(ViewIds.echo_toolbar).toolbar)
            supportActionBar?.let { sab ->
                sab.setDisplayShowHomeEnabled(true)
                sab.setDisplayHomeAsUpEnabled(true)
                // The action bar's own title is hidden; the title text goes to the EchoToolbar
                // view just below.
                sab.setDisplayShowTitleEnabled(false)
            }
            findViewById<EchoToolbar>(ViewIds.echo_toolbar).setTitle(intent.getStringExtra("extra_title"))

        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.activityFullScreenText)
            setupToolbar()
            findViewById<TextView>(ViewIds.textBody)
                    .setText(intent.getStringExtra("extra_body"))
        }

}
