/*
 * Watches charger connect and disconnect broadcasts and battery-change broadcasts, records connect
 * and disconnect times, and passes throttled battery changes to `CriticalBatteryEventUtil`. When
 * the plug type differs from the last one seen, it sends a charging-state event. `startObserving`
 * reads the current plug type from the sticky battery intent before registering, so the first
 * change is compared with a real baseline. All broadcast work runs on one dedicated thread, which
 * keeps the mutable state fields in order.
 */
package com.ws1.telemetrysdk.providers.info.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.annotation.VisibleForTesting
import app.battery2.BatteryStatusLabels
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import provider.CaptureController
import app.util3.LazyValue

class BatteryPowerProvider private constructor(private val context: Context) : BroadcastReceiver(), CaptureController {
    private var dataHandler: DataHandler? = null

    /**
     * The last plug label seen; null before `startObserving` and after `stopObserving`.
     */
    private var pluggedState: String? = null

    var connectedAt: Long? = null
        private set
    var disconnectedAt: Long? = null
        private set

    @VisibleForTesting
    val updateIntervalMs: Long = 5000
    @VisibleForTesting
    var lastUpdateTime: Long = 0

    /**
     * A single thread means handlers never run at the same time, so the read, compare and write of
     * `pluggedState` and `lastUpdateTime` happen in broadcast order.
     */
    var dispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("BatteryPowerProviderDispatcher")
    companion object : LazyValue<BatteryPowerProvider, Context>(::BatteryPowerProvider)

    override fun setDataHandler(dataHandler: DataHandler?) {
        this.dataHandler = dataHandler
    }

    override fun getDataHandler(): DataHandler? {
        return dataHandler
    }

    override fun startObserving() {
        fun getInitialPluggedState(): String? {
            val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver only returns the current sticky `ACTION_BATTERY_CHANGED`
            // intent without registering anything; it is null if no such intent exists yet.
            context.registerReceiver(null, iFilter)?.let {
                val pluggedStatus = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                return BatteryStatusLabels.pluggedText(pluggedStatus)
            }
            return null
        }
        pluggedState = getInitialPluggedState()
        context.registerReceiver(this, IntentFilter(Intent.ACTION_POWER_CONNECTED))
        context.registerReceiver(this, IntentFilter(Intent.ACTION_POWER_DISCONNECTED))
        // These three registrations all use this receiver, so one `unregisterReceiver` call in
        // `stopObserving` removes them all.
        context.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun stopObserving() {
        context.unregisterReceiver(this)
        connectedAt = null
        disconnectedAt = null
        // Clearing the baseline makes the next `startObserving` read a fresh one from the sticky
        // intent.
        pluggedState = null
    }

    // Battery change broadcasts are handled at most once per update interval.
    private fun hasIntervalElapsed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastUpdateTime
        // For example, with `lastUpdateTime` at 10000, a check at 13000 gives 3000 and is skipped,
        // while one at 15000 gives 5000 and passes; the initial 0 lets the first change through.
        return elapsedTime >= updateIntervalMs
    }

    /**
     * Resets the stored power connection timestamps and the last update time.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun resetTimes() {
        connectedAt = null
        disconnectedAt = null
        lastUpdateTime = 0
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // The time is taken on the receiving thread before queuing, so the stored times reflect
        // when the broadcast arrived, not when the coroutine ran.
        val receiverAt = System.currentTimeMillis()

        CoroutineScope(dispatcher).launch {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    connectedAt = receiverAt
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    disconnectedAt = receiverAt
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    if (!hasIntervalElapsed()) return@launch
                    // The interval restarts from this accepted broadcast, not from when the check
                    // ran.
                    lastUpdateTime = receiverAt
                    val status = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                    val pluggedStatus = BatteryStatusLabels.pluggedText(status!!)

                    CriticalBatteryEventUtil.handleBatteryChanged(intent, dataHandler)

                    // A charging event is sent only when the plug label changes, not on every
                    // battery level update.
                    if (pluggedStatus != pluggedState) {
                        val dataHandler = dataHandler
                        if (dataHandler != null) {
                            val value = Json.encodeToJsonElement("")
                            val metric = Analytic(
                                name = "charging_state_change",
                                value = value,
                                type = AnalyticType.Event,
                                feature = TelemetrySDKConstants.Feature.DEX
                            )
                            dataHandler.handle(metric)
                        }

                        // The baseline advances even when no handler is set, so a later handler
                        // does not get a stale change.
                        pluggedState = pluggedStatus
                    }
                }
            }
        }
    }
}
