/*
 * Forwards each analytics event to whichever callback was set last; while the callback is null,
 * reportEvent drops the event.
 */
package com.bradaria.websdk.analytics

import androidx.annotation.VisibleForTesting

object WebSdkAnalyticsHandler {
    @VisibleForTesting
    internal var callback: WebSdkAnalyticsCallback? = null

    fun reportEvent(analyticsEvent: WebSdkAnalyticsEvent) {
        callback?.reportEvent(analyticsEvent)
    }

    fun setCallback(callback: WebSdkAnalyticsCallback?) {
        this.callback = callback
    }
}
