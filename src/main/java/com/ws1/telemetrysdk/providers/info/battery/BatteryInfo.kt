/*
 * Reports battery readings from the sticky battery-changed broadcast, from BatteryManager
 * properties, from the power profile, and from the connect and disconnect times kept by the power
 * provider. It also keeps a timestamped history of battery levels. That history is loaded from
 * shared preferences when the object is built, extended and saved again by updateChargeRate, and
 * fitted with a least-squares line to give a charge rate. Each getter reads its source anew, so
 * values from separate calls may come from different moments. Most getters return null when a
 * reading is absent.
 */
package com.ws1.telemetrysdk.providers.info.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import androidx.annotation.VisibleForTesting
import app.battery2.BatteryStatusLabels
import java.util.LinkedList
import kotlin.math.pow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import telemetry.reflection.PowerProfileWrapper
import telemetry.storage.StorageUtils
import utils.TimedLinkedList
import utils.TimedListElement

class BatteryInfo(private val context: Context) {

    /**
     * Holds the battery-level samples with their timestamps. loadHistory fills this list,
     * updateChargeRate appends to it, saveHistory serializes all of it, and resetHistory may
     * replace it with a new empty list.
     */
    private var chargeRateHistory = TimedLinkedList<Float>(3600L)
    private val powerProvider = BatteryPowerProvider.get(context)
    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
    private val currentReader = PowerProfileWrapper(context)
    private val logTag = BatteryInfo::class.simpleName

    init {
        loadHistory()
    }

    /**
     * Least-squares slope of the stored battery levels over time, scaled by 3600.
     */
    private fun computeChargeRate(): Float? {
        val elements = chargeRateHistory.toList()
        // Timestamps are shifted so the first sample sits at x = 0. Example: samples (0, 50) and
        // (10, 49) give n = 2, sumX = 10, sumY = 99, sumXY = 490 and sumX2 = 100. The slope is
        // then (980 − 990) / (200 − 100) = −0.1, and the result is −360.
        val independentBase: Long = elements.firstOrNull()?.timestampValue ?: 0
        val independentMax: Long = (elements.lastOrNull()?.timestampValue
            ?: 0) - independentBase
        // The last timestamp must be later than the first. An empty list, a single sample, or a
        // last timestamp not after the first gives null instead of a zero denominator.
        if (independentMax > 0) {
            var sumX: Long = 0
            var sumY = 0.0f
            var sumXY = 0.0f
            var sumX2 = 0.0f
            elements.forEach {
                sumX += it.timestampValue - independentBase
                sumY += it.payload
                sumXY += (it.timestampValue - independentBase) * it.payload
                sumX2 += (it.timestampValue - independentBase).toFloat().pow(2)
            }
            return ((elements.size * sumXY) - (sumX * sumY)) / ((elements.size * sumX2) - (sumX * sumX)) * 3600
        }
        return null
    }

    /**
     * @return average battery current in mA
     */
    fun getAverageCurrent(): Int? {
        // BATTERY_PROPERTY_CURRENT_AVERAGE is in microamperes. Integer division truncates toward
        // zero, so −1500 becomes −1 mA.
        return getBatteryProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)?.let { it / 1000 }
    }

    fun getBatteryCurrent(): Double? {
        return currentReader.batteryCapacity?.takeUnless {
            it <= 0
        }
    }

    /**
     * @return battery's current now in mA
     */
    fun getCurrentNow(): Long? {
        return getBatteryProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)?.let { it / 1000L }
    }

    /**
     * @return battery level in percent
     */
    fun getBatteryLevel(): Float? {
        return readBatteryIntent()?.let { intent -> levelPercentFrom(intent) }
    }

    /**
     * @return battery's voltage in mV
     */
    fun getVoltage(): Long? {
        return readBatteryIntent()?.let { batteryStatus ->
            val raw = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            // Values of 1000 or more are kept as millivolts, and smaller values are scaled by
            // 1000, so 4 becomes 4000 while 3850 stays 3850. The default −1 means the extra is
            // absent. A reported 0 falls through to the last branch and returns 0.
            when {
                raw >= 1000 -> raw.toLong()
                raw == -1 -> null
                else -> raw * 1000L
            }
        }
    }

    /**
     * A missing timestamp counts as 0, so whichever of connect or disconnect came later decides
     * the state. Example: connected at 5000, disconnected at 2000, now 9000 gives charging 4000
     * and discharging 0. Equal times, including both missing, give null for both. The pair puts
     * discharging first, and the two time getters rely on this order.
     */
    fun getChargeDurations(): Pair<Long?, Long?> {
        var chargingTimeMillis: Long? = 0
        var dischargingTimeMillis: Long? = 0
        val chargeStart = powerProvider.getConnectedAt() ?: 0
        val chargeEnd = powerProvider.getDisconnectedAt() ?: 0
        when {
            chargeStart > chargeEnd -> chargingTimeMillis =
                System.currentTimeMillis() - chargeStart
            chargeStart < chargeEnd -> dischargingTimeMillis =
                System.currentTimeMillis() - chargeEnd
            else -> {
                chargingTimeMillis = null
                dischargingTimeMillis = null
            }
        }

        return Pair(dischargingTimeMillis, chargingTimeMillis)
    }

    /**
     * @return charge counter in mAh
     */
    fun getChargeCounter(): Int? {
        return getBatteryProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)?.let { it / 1000 }
    }

    /**
     * A null receiver returns the last sticky ACTION_BATTERY_CHANGED broadcast without registering
     * anything, or null if there is none.
     */
    private fun readBatteryIntent(): Intent? {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        return context.registerReceiver(null, ifilter)
    }

    /**
     * @return battery temperature in degrees Celsius
     */
    fun getTemperature(): Float? {
        // EXTRA_TEMPERATURE is in tenths of a degree, so 253 becomes 25.3. Int.MIN_VALUE marks a
        // missing extra.
        return readBatteryIntent()?.let { intent ->
            intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                .takeUnless { it == Int.MIN_VALUE }
                ?.let { deciDegrees -> deciDegrees / 10.0f }
        }
    }

    /**
     * @return battery charging time in milliseconds
     */
    fun getChargingTimeMillis(): Long? {
        return getChargeDurations().second
    }

    /**
     * @return battery discharging time in milliseconds
     */
    fun getDischargingTimeMillis(): Long? {
        return getChargeDurations().first
    }

    /**
     * @return battery technology
     */
    fun getTechnology(): String? {
        return readBatteryIntent()?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
    }

    /**
     * @return battery status
     */
    fun getStatusText(): String? {
        return readBatteryIntent()?.let { batteryChanged ->
            BatteryStatusLabels.statusLabel(batteryChanged.getIntExtra(BatteryManager.EXTRA_STATUS, -1))
        }
    }

    /**
     * @return battery health
     */
    fun getHealthText(): String? {
        return readBatteryIntent()?.let { batteryChanged ->
            BatteryStatusLabels.healthLabel(batteryChanged.getIntExtra(BatteryManager.EXTRA_HEALTH, -1))
        }
    }

    fun updateChargeRate(): Float? {
        // A sample is stored and persisted only when the level is known. The rate is computed
        // either way from whatever history exists.
        this.getBatteryLevel()?.let {
            chargeRateHistory.add(it)
            saveHistory()
        }
        return computeChargeRate()
    }

    /**
     * @return current now relative to the battery capacity, in percent
     */
    fun getChargePercentEstimate(): Float? {
        val batteryCapacity = getBatteryCurrent() ?: return null
        if (batteryCapacity <= 0)
            return null
        // The result is the current now divided by the value from getBatteryCurrent, times 100.
        // For example, −500 and 3000 give about −16.7.
        return getCurrentNow()?.let {
            (it.toFloat() / batteryCapacity.toFloat()) * 100
        }
    }

    @VisibleForTesting
    fun getBatteryProperty(id: Int): Int? {
        // A null BatteryManager gives a null result, which matches neither check and is returned
        // as null. Before P, a genuine reading of 0 is also reported as null.
        val result = batteryManager?.getIntProperty(id)
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && result == Int.MIN_VALUE) ||
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && result == 0)) {
            // A blocked property.
            return null
        }
        return result
    }

    fun getPluggedText(): String? {
        return readBatteryIntent()?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)?.let(BatteryStatusLabels::pluggedLabel)
    }

    internal companion object {
        fun levelPercentFrom(
            batteryChangedIntent: Intent
        ): Float? {
            var batteryPct: Float? = null
            // The level is converted to Float so the division keeps fractions: level 37 on scale
            // 50 gives 74.0. A missing level (−1) or a scale of 0 or less gives null. A missing
            // scale falls back to 100.
            val level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toFloat()
            val scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)

            if (scale > 0 && level >= 0) {
                batteryPct = level / scale * 100
            }

            return batteryPct
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun resetHistory(keepStorage: Boolean = false) {
        if (keepStorage)
            loadHistory()
        else
            chargeRateHistory = TimedLinkedList<Float>(3600L)
    }

    private fun loadHistory() {
        val history = this.chargeRateHistory
        val preferences = StorageUtils.getSharedPreferences(context)
        val stored = preferences?.getString("batteryChargeRateKey", null)
        var loaded = false
        // A missing key, missing preferences or a decode failure leaves the history unchanged and
        // logs the second message. A decode failure also logs the first message.
        if (stored != null) {
            try {
                val json = Json { ignoreUnknownKeys = true }
                val list = json.decodeFromString<List<TimedListElement<Float>>>(stored)
                history.setElements(LinkedList(list))
                loaded = true
            } catch (e: Exception) {
                Log.e(history.tag, "Error Initializing TimedLinkedList")
            }
        }
        if (!loaded) {
            Log.e(logTag, "Battery Level List could not be loaded from storage.")
        }
    }

    private fun saveHistory() {
        val history = this.chargeRateHistory
        val elements = history.toList()
        val preferences = StorageUtils.getSharedPreferences(context)
        var saved = false
        if (preferences != null) {
            try {
                val serialized = Json.encodeToString<List<TimedListElement<Float>>>(elements)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. The whole list is rewritten for every sample.
                preferences.edit().putString("batteryChargeRateKey", serialized).apply()
                saved = true
            } catch (e: Exception) {
                Log.e(history.tag, "Error Storing TimedLinkedList")
            }
        }
        if (!saved) {
            Log.e(logTag, "Error Saving Battery Level List")
        }
    }
}
