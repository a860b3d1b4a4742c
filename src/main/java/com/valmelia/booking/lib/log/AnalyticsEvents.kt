/*
 * Gives Java callers a static entry point for analytics events and forwards each event and its
 * optional payload to ApplicationLog.
 */
@file:JvmName("AnalyticsEvents")

package com.valmelia.booking.lib.log

import com.valmelia.booking.lib.utils.AnalyticsPayload

object AnalyticsEvents {
@JvmStatic
fun logEvent(event: String, payload: AnalyticsPayload?) {
    ApplicationLog.logAnalyticsEvent(event, payload)
}
}
