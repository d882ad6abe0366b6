package com.lanrilor.act.telemetry.analytics

import app.analytics2.Analytics
import app.analytics2.DeviceInfoCollector
import android.content.Context
import com.lanrilor.act.telemetry.logging.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loggable user properties, such as device data.
 */
internal class UserProperties(
    private val platformContext: Context,
    logLevel: LogLevel = LogLevel.VERBOSE,
) : AnalyticsContext("User Properties", Analytics.logTag, logLevel) {

    override val type: Type
        get() = Type.USER_PROPERTIES

    // Collects the device info in the background, then tracks the properties.
    override fun track() {
        // Each call launches on a new, never-cancelled IO scope. Collection finishes before
        // super.track, so the tracked attributes include device info.
        CoroutineScope(Dispatchers.IO).launch {
            DeviceInfoCollector(platformContext).collect(this@UserProperties)
            super.track()
        }
    }
}
