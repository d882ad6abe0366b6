/*
 * Builds an event record from the given fields plus the current time and hands it to
 * EventReporter. It then flushes pending events only while the SDK is not idle. The reporter is
 * set up lazily by the first call that finds it uninitialised, so callers need no separate start
 * step.
 */
package com.lanrilor.log.eventreporting

import android.content.Context
import app.SdkModule
import app.preferences.secure.SDKContextHolder
import app.util2.debug
import app.util2.info
import com.lanrilor.sdk.context.SDKContext

class EventLogger {
    companion object {
        const val logTag = "EventLogH"

        @JvmStatic
        fun logEvent(
            type: EventType = EventType.Information,
            category: Category = Category.Communication,
            name: String,
            severity: EventSeverity = EventSeverity.Information,
            key: String,
            data: String
        ): Boolean {
            val eventBuilder = EventLog.builder()
            val eventLog = eventBuilder
                .setType(type)
                .setCategory(category)
                .setMessage(name)
                .setTimestamp(System.currentTimeMillis())
                .setSeverity(severity)
                .setInfo(key, data)
                .build()

            // This runs before log is called below, and uses the Context resolved from SdkModule.
            if (!EventReporter.isInitialized()) {
                debug(logTag, "Initialising event logger!")
                EventReporter.getLogger(SdkModule.resolve(Context::class.java))
            }

            EventReporter.log(eventLog)
            // The event has already been logged above, so an idle SDK skips only the flush. A
            // false result tells the caller that no flush happened.
            if (SDKContextHolder.getSDKContext().state == SDKContext.State.IDLE) {
                info(logTag, "SDK is idle, skipping event $name with $key $data")
                return false
            }
            debug(logTag, "Sending event log for $name with $key $data")
            EventReporter.flush()
            return true
        }
    }
}
