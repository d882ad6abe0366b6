/*
 * Turns Wi-Fi on/off broadcasts into analytics. After startObserving registers for
 * WIFI_STATE_CHANGED_ACTION, onReceive maps the state extra to true or false and keeps it in
 * enabled. When that value flips, it sends an "Enabled" or "Disabled" Analytic to the current data
 * handler. Transitional states map to null and are ignored, so only settled states are compared.
 */
package com.ws1.telemetrysdk.providers.info.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import h8c.AnalyticsFactory
import handler.DataHandler
import provider.CaptureController
import app.util3.LazyValue

class WifiEnablementProvider(private val context: Context) : BroadcastReceiver(),
    CaptureController {

    private var dataHandler: DataHandler? = null

    override fun setDataHandler(dataHandler: DataHandler?) {
        this.dataHandler = dataHandler
    }

    override fun getDataHandler(): DataHandler? {
        return this.dataHandler
    }

    override fun startObserving() {
        context.registerReceiver(this, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun stopObserving() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
            // The fallback -1 is used when the extra is absent; it matches neither constant and so
            // lands in the null branch below.
            val state = intent.getIntExtra(
                WifiManager.EXTRA_WIFI_STATE, -1
            )
            val status = when (state) {
                WifiManager.WIFI_STATE_ENABLED -> true
                WifiManager.WIFI_STATE_DISABLED -> false
                else -> null
            }

            // Example: enabled is null and ENABLED arrives, so it becomes true and nothing is
            // sent. DISABLED then sets false and sends "Disabled". A second DISABLED equals the
            // stored value and sends nothing.
            if (status != null && enabled != status) {
                val wasEnabled = enabled
                enabled = status
                // The first observed state is only recorded, not reported.
                if (wasEnabled == null) {
                    return
                }
                val changed = if (status) "Enabled" else "Disabled"
                val analytic = Analytic(
                    "wifi_enablement",
                    AnalyticsFactory.wrap(changed),
                    AnalyticType.Event,
                    TelemetrySDKConstants.Feature.ZeroTrust
                )
                // A null handler drops the event while enabled keeps the new state, so that change
                // is never reported later.
                getDataHandler()?.handle(analytic)
            }
        }
    }

    var enabled: Boolean? = null

    companion object : LazyValue<WifiEnablementProvider, Context>(::WifiEnablementProvider)
}
