/*
 * Starts a service in the foreground, passing the service type only where DeviceUtils.isAtLeastU()
 * holds. An IllegalArgumentException from the start is logged and then swallowed, except in debug
 * and beta builds, where it is rethrown.
 */
package app.extensions

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import device.DeviceUtils
import logging.Logger
import app.lifecycle.UiUtils

fun Service.startForegroundCompat(id: Int, notification: Notification, foregroundServiceType: Int = ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED) {
    try {
        if(DeviceUtils.isAtLeastU()) {
            startForeground(id, notification, foregroundServiceType)
        } else {
            startForeground(id, notification)
        }
    } catch (exception: IllegalArgumentException) {
        Logger.error("ServiceExt", "startForeground failed with: ${exception.message}", exception)
        if (UiUtils.isDebugBuild() || UiUtils.isBetaBuild()) {
            throw exception
        }
    }
}
