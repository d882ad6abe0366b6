/*
 * Watches the system airplane-mode broadcast and turns each change into an event analytic. Its
 * data handler receives these events. `startObserving` registers this object as a receiver on the
 * given context, and `stopObserving` removes it, so the two calls must be paired.
 */
package com.ws1.telemetrysdk.providers.info.airplane

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlinx.serialization.json.Json
import provider.CaptureController
import app.util3.LazyValue

/**
 * The constructor is private, so instances come only through the companion, which is handed the
 * constructor reference that takes a `Context`.
 */
class AirplaneModeProvider private constructor(private val context: Context) : BroadcastReceiver(), CaptureController {
    private var dataHandler: DataHandler? = null

    companion object: LazyValue<AirplaneModeProvider, Context>(::AirplaneModeProvider)

    override fun setDataHandler(dataHandler: DataHandler?) {
        this.dataHandler = dataHandler
    }

    override fun getDataHandler(): DataHandler? {
        return dataHandler
    }

    override fun startObserving() {
        val filter = IntentFilter("android.intent.action.AIRPLANE_MODE")
        // Registering the same receiver again without unregistering would deliver each broadcast
        // more than once.
        context.registerReceiver(this, filter)
    }

    override fun stopObserving() {
        // Android throws if this receiver is not currently registered, so call this only after
        // `startObserving`.
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            // A missing "state" extra counts as airplane mode being off.
            val state = intent.getBooleanExtra("state", false)
            val airplaneModeState: String = if (state) "Enabled" else "Disabled"
            val metric = Analytic(
                name = "airplane_mode_enabled",
                value = Json.parseToJsonElement(airplaneModeState),
                type = AnalyticType.Event,
                feature = TelemetrySDKConstants.Feature.ZeroTrust
            )
            // With no handler set, the event is built and then dropped.
            dataHandler?.handle(metric)
        }
    }
}
