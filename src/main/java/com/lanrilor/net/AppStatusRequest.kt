package com.lanrilor.net

import androidx.annotation.Keep

/**
 * The body of the app status request: the app (its package name) and version that asks, and the
 * device it runs on. Named like the other device-services requests (bundleId, deviceUid).
 */
@Keep
data class AppStatusRequest(
    val bundleId: String,
    val appVersion: String,
    val deviceUid: String,
)
