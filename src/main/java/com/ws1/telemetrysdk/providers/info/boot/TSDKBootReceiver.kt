package com.ws1.telemetrysdk.providers.info.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.battery3.BatteryLevelUtil

class TSDKBootReceiver : BroadcastReceiver() {
    /**
     * Raw action string, since Intent has no constant for this action.
     */
    private val bootActions = listOf(
        Intent.ACTION_BOOT_COMPLETED,
        Intent.ACTION_LOCKED_BOOT_COMPLETED,
        "android.intent.action.QUICKBOOT_POWERON"
    )

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null && bootActions.contains(intent.action)) {
            // Only start the periodic task for battery level collection if the device is
            // not in the locked boot state.
            if (intent.action != Intent.ACTION_LOCKED_BOOT_COMPLETED) {
                // Restart periodic battery level collector
                BatteryLevelUtil.scheduleWork(context)
            }

            // Runs for locked boot too, so one boot can arrive twice; recordBootTimestamp drops
            // the repeat when the estimates differ by under 10 ms.
            BootInfoProvider.recordBoot(context)
        }
    }
}
