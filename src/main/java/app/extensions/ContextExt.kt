package app.extensions

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import device.DeviceUtils
import logging.Logger

/**
 * Returns LifecycleOwner from a context.
 */
fun Context.getLifecycleOwner(): LifecycleOwner? {
    var curContext = this
    // This unwraps ContextWrapper layers until one is a LifecycleOwner. The innermost non-wrapper
    // context gets one last check, and otherwise null is returned.
    while (curContext is ContextWrapper) {
        if (curContext is LifecycleOwner) {
            return curContext
        }
        curContext = (curContext).baseContext
    }
    return curContext as? LifecycleOwner
}

fun Context.getDisplayMetrics(displayMetrics: DisplayMetrics) {
    // The context's own display is only used for UI contexts on R and up. Any other context reads
    // the default display from WindowManager.
    if(DeviceUtils.isAtLeastR() && isUiContext) {
        display?.run {
            getMetrics(displayMetrics)
        }
    } else {
        // If neither a display nor the service is available, displayMetrics is left unchanged.
        getSystemService(WindowManager::class.java)?.apply {
            defaultDisplay?.getMetrics(displayMetrics)
        }
    }
}

/**
 * Replacement API to support both below Tiramisu and Tiramisu and above API levels. Please use this API
 * instead of directly used `packageManager.getPackageInfo(package, flag)`. Without arguments it returns the
 * current app's [PackageInfo].
 */
@JvmOverloads
fun Context.getPackageInfoWithFlags(
    packageName: String = this.packageName,
    flags: Int = 0,
): PackageInfo? {
    // A missing package is logged and gives null rather than an exception.
    return try {
        if (DeviceUtils.isAtLeastT()) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))

        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, flags)
        }
    } catch (exception: PackageManager.NameNotFoundException) {
        Logger.errorWithThrowable("AlarmManagerExt", exception, "$packageName app not found")
        null
    }
}

/**
 * Registers [receiver] for [filter]. Where the flags are supported, the receiver is registered as
 * [Context.RECEIVER_NOT_EXPORTED], or as [Context.RECEIVER_EXPORTED] when [export] is set.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
@JvmOverloads
fun Context.registerReceiverWithExport(
    receiver: BroadcastReceiver?,
    filter: IntentFilter,
    export: Boolean = false
): Intent? {
    // Export flags are only passed from U on; below that the receiver is registered without them.
    return if (DeviceUtils.isAtLeastU()) {
        val flags = if (export) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
        registerReceiver(receiver, filter, flags)
    } else {
        registerReceiver(receiver, filter)
    }
}
