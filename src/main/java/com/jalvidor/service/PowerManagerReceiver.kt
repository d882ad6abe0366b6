package com.jalvidor.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.jalvidor.common.logging.LogTags
import logging.Logger

/**
 * Records the device's doze (idle) and battery saver transitions in the log, so that sync gaps can
 * be matched with the power state the device was in. The application registers it at start.
 */
class PowerManagerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        when (intent.action) {
            PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED ->
                Logger.info(TAG, "Device idle mode changed: idle = %b", powerManager.isDeviceIdleMode)
            PowerManager.ACTION_POWER_SAVE_MODE_CHANGED ->
                Logger.info(TAG, "Power save mode changed: power save = %b", powerManager.isPowerSaveMode)
        }
    }

    private companion object {
        val TAG: String = LogTags.prefixTag("PowerMgrRcvr")
    }
}
