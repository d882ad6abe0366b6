/*
 * Passes breadcrumbs on to the callback set last; while that callback is null, breadcrumbs are
 * discarded.
 */
package com.bradaria.websdk.analytics

import androidx.annotation.VisibleForTesting

object WebSdkCriticismHandler {
    @VisibleForTesting
    internal var callback: WebSdkCriticismCallback? = null

    fun leaveBreadcrumb(breadCrumb: String) {
        callback?.leaveBreadcrumb(breadCrumb)
    }

    fun setCallback(callback: WebSdkCriticismCallback?) {
        this.callback = callback
    }
}
