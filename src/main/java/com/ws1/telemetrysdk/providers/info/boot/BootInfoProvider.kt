/*
 * Tracks device boots for telemetry. The boot receiver calls recordBoot, which estimates the boot
 * time as wall clock minus elapsed realtime. That estimate is added to a JSON list of at most
 * three timestamps kept in device-protected preferences. When observing starts, the provider
 * drains the list under the companion lock and sends each entry as a device_reboot event through
 * its DataHandler. It also serves the last_boot_time attribute from the current estimate. The
 * companion is a LazyValue keyed by Context, and Factory builds instances directly.
 */
package com.ws1.telemetrysdk.providers.info.boot

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import provider.CaptureController
import telemetry.storage.StorageUtils
import app.util3.LazyValue
import app.util3.TimeUtils
import kotlin.math.abs

/**
 * Provides analytics related to boot
 */
class BootInfoProvider private constructor(private val appContext: Context) :
    AnalyticAttributeSource, CaptureController {
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class Factory {
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): BootInfoProvider {
            return BootInfoProvider(context)
        }
    }

    companion object : LazyValue<BootInfoProvider, Context>(::BootInfoProvider) {
        private val TAG = BootInfoProvider::class.simpleName

        /**
         * Example: a wall clock of 1,000,000 ms with 400,000 ms elapsed gives 600,000. The
         * estimate can drift by a few milliseconds between calls and jumps if the wall clock is
         * changed.
         */
        fun getBootTimeMillis() = System.currentTimeMillis() - SystemClock.elapsedRealtime()

        private fun getBootPreferences(context: Context): SharedPreferences? {
            // Device-protected storage can be read before the user unlocks, so locked-boot
            // broadcasts can still record. A null result makes the callers skip.
            val bootContext = context.createDeviceProtectedStorageContext()
            return StorageUtils.getPreferences(bootContext)
        }

        /**
         * Null is returned both for a missing key and for JSON that cannot be decoded.
         * recordBootTimestamp therefore treats a corrupt list as an empty one.
         */
        private fun loadTimestamps(preferences: SharedPreferences): List<Long>? {
            try {
                return preferences.getString("BootTimestampListKey", null)?.let { stringValue ->
                    Json.decodeFromString<List<Long>>(stringValue)
                }
            } catch (exception: Exception) {
                Log.e(TAG, "Error while getting boot timestamp list: ${exception.message}")
            }

            return null
        }

        /**
         * A null list stores a null string, which clears the saved list. apply() writes
         * asynchronously.
         */
        private fun saveTimestamps(preferences: SharedPreferences, list: List<Long>?) {
            try {
                val listString = list?.let {
                    Json.encodeToString(list)
                }

                preferences.edit().apply {
                    putString("BootTimestampListKey", listString)
                    apply()
                }
            } catch (exception: Exception) {
                Log.e(TAG, "Error while setting boot timestamp list: ${exception.message}")
            }
        }

        /**
         * Record the boot time in the preferences if it hasn't been recorded yet.
         */
        fun recordBootTimestamp(preferences: SharedPreferences, bootTimeMillis: Long) {
            // This locks the companion, the same monitor startObserving uses. As a result,
            // appending and draining never interleave and lose a timestamp.
            synchronized(this) {
                val bootTimeList = loadTimestamps(preferences)?.toMutableList() ?: mutableListOf()

                // With an empty list, the comparison is against 0, so a first boot is recorded.
                val lastRecorded = bootTimeList.lastOrNull() ?: 0L

                // Only save it if it differs from the previous boot time by at least 10 ms,
                // since there's no true boot id to compare against.
                val bootTimeDiffMillis = abs(bootTimeMillis - lastRecorded)
                // Example: a stored 600,000 and a new 600,004 differ by 4 ms, so nothing is
                // written. A new value of 600,010 would be appended.
                if (bootTimeDiffMillis >= 10L) {
                    // Record.  Only save the last 3 readings
                    bootTimeList.add(bootTimeMillis)
                    saveTimestamps(
                        preferences,
                        if (bootTimeList.size > 3) {
                            // Keeps only the newest three entries; for example, [a, b, c] plus d
                            // is saved as [b, c, d].
                            bootTimeList.takeLast(3)
                        } else {
                            bootTimeList
                        }
                    )
                }
            }
        }

        /**
         * Writes the current estimated boot time to preferences
         */
        fun recordBoot(context: Context) {
            val preferences = getBootPreferences(context) ?: return

            recordBootTimestamp(preferences, getBootTimeMillis())
        }
    }

    override fun servesAttribute(attributeName: String): Boolean =
        attributeName == "last_boot_time"

    fun getFormattedBootTime() = TimeUtils.formatEpochMillis(getBootTimeMillis())

    override fun get(attributeName: String): Analytic? =
        if (attributeName == "last_boot_time") {
            val formattedBootTime = getFormattedBootTime()
            val timestamp = TimeUtils.getTimestampInSeconds()
            try {
                Analytic(
                    attributeName,
                    Json.encodeToJsonElement(formattedBootTime),
                    AnalyticType.Attribute,
                    null,
                    timestamp,
                    300
                )
            } catch (exception: Exception) {
                // Any failure while building the Analytic is logged and yields null, the same
                // result as an unserved attribute name.
                Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
                null
            }
        } else {
            null
        }

    /**
     * Read by startObserving at the moment events are sent, not when observing starts.
     */
    private var dataHandler: DataHandler? = null
    override fun getDataHandler(): DataHandler? = dataHandler
    override fun setDataHandler(dataHandler: DataHandler?) { this.dataHandler = dataHandler }

    override fun startObserving() {
        val self = this

        // Report any boot events that haven't yet been reported
        CoroutineScope(Dispatchers.IO).launch {
            val bootPreferences = getBootPreferences(appContext)
            val bootTimeList = if (bootPreferences == null) {
                null
            } else {
                // Reading and clearing happen in one critical section. A boot recorded at the same
                // time is either included in this batch or kept for the next drain, and is never
                // deleted unsent.
                synchronized(Companion) {
                    loadTimestamps(bootPreferences).also { list ->
                        if (list != null) {
                            saveTimestamps(bootPreferences, null)
                        }
                    }
                }
            }

            // Each stored boot time becomes one event, sent outside the lock. If no handler is
            // set, these timestamps are already cleared and are lost.
            bootTimeList?.forEach { bootTime ->
                self.dataHandler?.handle(
                    Analytic(
                        "device_reboot",
                        Json.encodeToJsonElement(bootTime),
                        AnalyticType.Event,
                        TelemetrySDKConstants.Feature.DEX
                    )
                )
            }
        }
    }

    /**
     * There is nothing to undo, because observing only launches the one-time drain.
     */
    override fun stopObserving() {
    }
}
