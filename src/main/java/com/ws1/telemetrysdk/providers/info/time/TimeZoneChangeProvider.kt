/*
 * Turns time zone broadcasts into analytics. Once started, it receives ACTION_TIMEZONE_CHANGED and
 * keeps the last zone seen. When a different zone arrives, it passes an Analytic carrying that
 * zone to the current data handler.
 */
package com.ws1.telemetrysdk.providers.info.time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import h8c.AnalyticsFactory
import handler.DataHandler
import provider.CaptureController
import app.util3.LazyValue

class TimeZoneChangeProvider private constructor(private val context: Context) : BroadcastReceiver(),
    CaptureController {
    private var dataHandler: DataHandler? = null

    override fun setDataHandler(dataHandler: DataHandler?) {
        this.dataHandler = dataHandler
    }

    override fun getDataHandler(): DataHandler? {
        return this.dataHandler
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        val timeZone = intent.getStringExtra("time-zone")
        // Missing extras and repeats of the stored zone send nothing. The stored value starts
        // null, so the first non-null zone a new instance receives is reported.
        if (timeZone != null && timeZone != this.timeZone) {
            this.timeZone = timeZone
            val analytic = Analytic(
                "significant_timezone_update",
                AnalyticsFactory.wrap(timeZone),
                AnalyticType.Event,
                TelemetrySDKConstants.Feature.ZeroTrust
            )
            // With no handler set, the event is dropped, but the new zone stays stored, so a later
            // broadcast of the same zone is not reported either.
            getDataHandler()?.handle(analytic)
        }
    }

    override fun startObserving() {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
    }

    override fun stopObserving() {
        // Must follow startObserving, because Android throws IllegalArgumentException when asked
        // to unregister a receiver that is not registered.
        context.unregisterReceiver(this)
    }

    var timeZone: String? = null

    companion object : LazyValue<TimeZoneChangeProvider, Context>(::TimeZoneChangeProvider)
}
