/*
 * For each modified key, trims a suffix chosen by the error code, leaves the full key as a
 * breadcrumb, records a handled exception naming the trimmed key, and logs an error. A null array
 * logs nothing.
 */
@file:JvmName("PreferenceErrorLogger")

package app.util4

import app.logging11.Logger2
import com.lanrilor.storage.PreferenceErrorListener
import workspace.intelligence.CrashLogger

fun logPreferenceError(
    callerName: String,
    code: PreferenceErrorListener.PreferenceErrorCode,
    modifiedKeys: Array<String>?,
    logTag: String,
    crashLogger: CrashLogger,
) {
    modifiedKeys?.forEach { key ->
        val modifiedKey = when (code) {
            // substringBefore keeps the whole key when the marker is absent; "a deviceUid 7"
            // becomes "a".
            PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL -> key.substringBefore(" deviceUid")
            PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT -> key.substringBefore(" mangedBy")
            else -> key.substringBefore(" timestamp")
        }

        // The breadcrumb keeps the untrimmed key, while the exception message uses the trimmed
        // one.
        crashLogger.leaveBreadcrumb(key)
        crashLogger.logHandledException(Exception("SDK %s with code %s: %s".format(callerName, code.name, modifiedKey)))
        // Logged once per key, but the message leaves out the key.
        Logger2.error(logTag,"SDK %s with code %s", callerName, code.name)
    }
}
