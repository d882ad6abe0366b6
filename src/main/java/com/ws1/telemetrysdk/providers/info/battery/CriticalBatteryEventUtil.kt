/*
 * Turns battery-changed broadcasts into critical_battery_level events for a DataHandler. An event
 * fires once when the rounded level first drops to 20 percent or below, once at 15 or below, and
 * at every new level at or below 10. The sent flags and the last critical level live in this
 * singleton, so all callers share them. They persist until a charging broadcast clears them
 * through resetState. handleBatteryChanged makes its state changes while holding the object's
 * lock.
 */
package com.ws1.telemetrysdk.providers.info.battery

import android.content.Intent
import android.os.BatteryManager
import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlin.math.roundToInt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

object CriticalBatteryEventUtil {

    /**
     * Battery percentage level to fire a warning event.
     */
    private const val WARNING_LEVEL = 20

    /**
     * Battery percentage level to fire a second-level low event.
     */
    private const val LOW_LEVEL = 15

    /**
     * Battery percentage to fire the lowest-level critical event.
     * Fires again at each percentage change down to 0.
     */
    private const val CRITICAL_LEVEL = 10

    /**
     * Sent flag for warning 1.
     */
    private var warningSent: Boolean = false

    /**
     * Sent flag for warning 2.
     */
    private var lowSent: Boolean = false

    /**
     * Battery level for which the last critical event was sent.
     */
    private var lastCriticalLevel: Int? = null

    @VisibleForTesting
    fun isCharging(intent: Intent): Boolean {
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING
    }

    fun isFull(batteryActionIntent: Intent): Boolean {
        return batteryActionIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL
    }

    fun handleBatteryChanged(batteryActionIntent: Intent, handler: DataHandler?) {
        if (handler == null)
            return
        // A full battery neither fires an event nor clears the sent state. A null handler likewise
        // returns before any state changes.
        if (isFull(batteryActionIntent))
            return

        synchronized(this){
            // Charging clears all flags, so the whole warning sequence can fire again on the next
            // discharge.
            if (isCharging(batteryActionIntent)) {
                resetState()
            } else {
                BatteryInfo.levelPercentFrom(batteryActionIntent)?.let { batteryPct ->
                    if (shouldNotify(batteryPct.roundToInt())) {
                        handler.handle(
                            Analytic(
                                name = "critical_battery_level",
                                value = Json.encodeToJsonElement(""),
                                type = AnalyticType.Event,
                                feature = TelemetrySDKConstants.Feature.DEX
                            )
                        )
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun resetState() {
        synchronized(this){
            warningSent = false
            lowSent = false
            lastCriticalLevel = null
        }
    }

    /**
     * Trace while discharging: 21 returns false; 20 fires and sets warningSent; 19 is suppressed;
     * 15 fires and sets lowSent; 12 is suppressed; 10 fires; a repeated 10 is suppressed; 9 fires.
     */
    fun shouldNotify(batteryPct: Int): Boolean {
        if (batteryPct > WARNING_LEVEL)
            return false
        when {
            batteryPct <= CRITICAL_LEVEL -> {
                // Only the previous critical level is compared, so a bounce from 9 back to 10
                // fires again.
                if (lastCriticalLevel != null && batteryPct == lastCriticalLevel)
                    return false
                lastCriticalLevel = batteryPct
            }
            batteryPct <= LOW_LEVEL -> {
                if (lowSent)
                    return false
                lowSent = true
            }
            else -> {
                if (warningSent)
                    return false
                warningSent = true
            }
        }
        return true
    }
}
