/*
 * Sends analytics events and user properties to Firebase Analytics, and ignores exception, error
 * and custom-key calls. initialize must run first: it creates the analytics instance that
 * logKeyValue and logAnalyticsEvent use. Calling either of those earlier throws, because the
 * lateinit field is still unset. Event payloads are turned into a Bundle and have long strings
 * trimmed before they are sent.
 */
package com.valmelia.booking.lib.log

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.valmelia.booking.lib.utils.AnalyticsPayload

class FirebaseLogger : LogSink {
    private lateinit var analytics: FirebaseAnalytics

    /**
     * Cuts string values longer than 99 characters down to 98; a missing bundle becomes an empty one.
     */
    private fun truncateBundleStrings(bundle: Bundle?): Bundle? {
        if (bundle == null) return Bundle()
        for (key in bundle.keySet()) {
            // Null values are skipped and only String values are trimmed. A 120-character string
            // is stored back as its first 98 characters, while a 99-character one stays as it is.
            val value = bundle.get(key) ?: continue
            if (value is String && value.length > 99) {
                bundle.putString(key, value.substring(0, 98))
            }
        }
        return bundle
    }

    override fun logException(tag: String?, throwable: Throwable?) {

    }

    override fun recordError(tag: String?, throwable: Throwable?) {

    }

    override fun setCustomKey(key: String?, value: String?) {
    }

    override fun logKeyValue(key: String, value: String) {
        analytics.setUserProperty(key, org.apache.commons.lang3.StringUtils.defaultString(value))
    }

    override fun logAnalyticsEvent(event: String, payload: AnalyticsPayload?) {
        analytics.logEvent(event, truncateBundleStrings(payload?.toBundle()))
    }

    override fun initialize(app: Application, analyticsEnabled: Boolean) {
        analytics = FirebaseAnalytics.getInstance(app)
        analytics.setAnalyticsCollectionEnabled(analyticsEnabled)
    }
}
