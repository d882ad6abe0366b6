package app.device2

import android.Manifest
import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import android.os.storage.StorageManager
import android.provider.Settings
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import java.io.IOException
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import telemetry.reflection.VolumeInfoWrapper
import app.util3.LazyValue
import app.util3.PermissionChecker
import app.util3.TimeUtils

internal class DeviceInfoProvider private constructor(private val context: Context) :
    AnalyticAttributeSource {

    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

    /**
     * Current memory used by the app in bytes. (total - free)
     */
    val allocatedAppMemory: Long
        get() = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()

    /**
     * Count of bonded Bluetooth devices that are currently connected.
     * Returns null if there is no Bluetooth adapter or, on API 31 and above, the
     * BLUETOOTH_CONNECT permission is not granted. Returns 0 if Bluetooth is disabled.
     */
    val connectedBluetoothDeviceCount: Int?
        get() {
            // On API 31 and above, reading bonded devices needs BLUETOOTH_CONNECT, so a missing
            // grant gives null ("unknown") rather than 0 ("none connected").
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31
                val permission = Manifest.permission.BLUETOOTH_CONNECT
                if (!PermissionChecker.checkPermissions(context, permission)) {
                    return null
                }
            }

            // The adapter is null on devices without Bluetooth hardware, which also yields null
            // rather than 0.
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                .adapter
                ?: return null
            if (!adapter.isEnabled) {
                return 0
            }
            // isConnected is not public API and is reached by reflection; if the lookup or call
            // fails, that device counts as not connected rather than failing the whole count.
            return adapter.bondedDevices.count(::isDeviceConnected)
        }

    /**
     * This returns the number of logical CPUs available to the app via Runtime.getRuntime().availableProcessors().
     */
    val logicalCpuCount: Int
        get() = Runtime.getRuntime().availableProcessors()

    /**
     * Amount of free bytes left in SD card.
     * Uses the second directory returned by getExternalFilesDirs(), if present.
     */
    val sdCardFreeBytes: Long?
        get() {
            val extDirs = context.getExternalFilesDirs(null)
            // Index 0 is the primary shared storage, so only index 1 can be a removable card.
            // Entries can be null when that volume is not mounted.
            if (extDirs.size >= 2 && extDirs[1] != null) {
                val removableStorage = extDirs[1]
                val stats = StatFs(removableStorage.path)
                return stats.freeBytes
            }
            return null
        }

    /**
     * This returns the amount of unused space in bytes on the device.
     */
    val diskFreeBytes: Long
        @Throws(IOException::class)
        get() {
            // UUID_DEFAULT selects internal shared storage. The IOException from this call is not
            // caught here.
            val statsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            return statsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
        }

    /**
     * This returns the language the device is set to.
     */
    val deviceLanguage: String?
        get() = context.resources
            ?.configuration
            ?.locales
            ?.get(0)
            ?.getDisplayLanguage(Locale.ENGLISH)

    /**
     * The percentage of time asleep over the total time since boot (and including sleep).
     * The formula is: percentage = sleepDuration/[SystemClock.elapsedRealtime] * 100
     *
     * Sleep duration is the result of [SystemClock.elapsedRealtime] - [SystemClock.uptimeMillis].
     *
     * This requires 3 function call(s)/API call(s).
     *
     * @return (0,100)
     */
    val percentAsleep: Float
        get() {
            val sleepDuration = sleepDuration
            // Float division keeps fractions. For example, elapsed 100000 ms and uptime 75000 ms
            // give a sleep of 25000 ms, which is 25.0.
            return sleepDuration / SystemClock.elapsedRealtime().toFloat() * 100
        }

    /**
     * This returns the total installed memory in bytes.
     * This requires 2 function call(s)/API call(s).
     */
    val totalMemory: Long
        get() {
            // getMemoryInfo fills mi in place, so it must run before totalMem is read.
            val mi = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(mi)
            return mi.totalMem
        }

    /**
     * This returns the total size of the disk in bytes.
     */
    val diskTotalBytes: Long
        @Throws(IOException::class)
        get() {
            val statsManager =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            return statsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
        }

    /**
     * The duration the device is considered awake in milliseconds.
     *
     * @see [SystemClock.uptimeMillis]
     */
    val wakeDuration: Long
        get() = SystemClock.uptimeMillis()

    /**
     * The percentage of time actively awake over the total time since boot (and including sleep).
     * The formula is: percentage = wakeDuration/[SystemClock.elapsedRealtime] * 100
     *
     * Awake duration is the result of [SystemClock.uptimeMillis].
     *
     * @return (0,100)
     */
    val percentAwake: Float
        get() {
            // This uses the same denominator as percentAsleep, so the two add up to about 100. The
            // clocks are read at slightly different moments, so the sum may not be exactly 100.
            val wakeDuration: Long = wakeDuration
            return wakeDuration / SystemClock.elapsedRealtime().toFloat() * 100
        }

    /**
     * This returns the elapsed milliseconds this process has run.
     * This requires 1 function call(s)/API call(s).
     */
    val processCpuTime: Long
        get() = Process.getElapsedCpuTime()

    /**
     * This returns the name of the country the device is set to, in English.
     */
    val deviceRegion: String?
        get() = context.resources
            ?.configuration
            ?.locales
            ?.get(0)
            ?.getDisplayCountry(Locale.ENGLISH)

    /**
     * Get the SD card's volume info. Requires reflection.
     * @return VolumeInfo for the specific SD card, if found. Otherwise, returns null.
     */
    private val primaryVolume: VolumeInfoWrapper?
        get() {
            val volumes = storageVolumes ?: return null
            return volumes?.firstOrNull {
                // Volumes whose disk info cannot be read count as not being an SD card.
                it.getDiskInfo()?.isSdCard() ?: false
            }
        }

    /**
     * Returns the brightness in a range of 0-100, null if it cannot be read.
     */
    val screenBrightness: Float?
        get() {
            val screenBrightness = Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                -1
            )
            // The default of -1 marks a setting that cannot be read. The raw value is on a 0-255
            // scale, so 128 becomes about 50.2.
            return if (screenBrightness >= 0) {
                screenBrightness.toFloat() / 255f * 100
            } else {
                null
            }
        }

    /**
     * Whether the screen is in an interactive state.
     */
    val isScreenInteractive: Boolean
        get() = powerManager.isInteractive

    /**
     * The duration the device is considered asleep in milliseconds.
     *
     * Sleep duration is the result of:
     * [SystemClock.elapsedRealtime] - [SystemClock.uptimeMillis].
     *
     * Elapsed realtime includes the time spent in sleep, uptime does not.
     *
     * @see [SystemClock.elapsedRealtime]
     * @see [SystemClock.uptimeMillis]
     */
    val sleepDuration: Long
        get() = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis()

    /**
     * Amount of bytes of external storage. Uses the second directory returned by getExternalFilesDirs(), if present.
     * Falls back to primaryVolume, which requires reflection.
     */
    val sdCardTotalBytes: Long?
        get() {
            val extDirs = context.getExternalFilesDirs(null)
            if (extDirs.size >= 2 && extDirs[1] != null) {
                val removableStorage = extDirs[1]
                val stats = StatFs(removableStorage.path)
                return stats.totalBytes
            }
            // Only the total has a reflective fallback; sdCardFreeBytes returns null in this case.
            return primaryVolume?.getDiskInfo()?.getSize()
        }

    /**
     * Volumes reported by the hidden StorageManager.getVolumes(), null if they cannot be read.
     */
    private val storageVolumes: List<VolumeInfoWrapper>?
        get() {
            val volumes: List<*>? = try {
                // getVolumes is hidden API. Any failure to find, open or call it is caught, and
                // the result becomes null instead of throwing.
                val method = Class.forName(StorageManager::class.java.name).getMethod("getVolumes")
                method.isAccessible = true
                method.invoke(storageManager) as List<*>?
            } catch (e: Exception) {
                null
            }
            return volumes?.map {
                VolumeInfoWrapper(it)
            }
        }

    /**
     * Whether the bluetooth device is connected to the remote device.
     */
    private fun isDeviceConnected(device: BluetoothDevice) = try {
        val m = device.javaClass.getMethod("isConnected")
        m.invoke(device) as Boolean
    } catch (e: Exception) {
        false
    }

    /**
     * Whether power save mode is enabled.
     */
    val isPowerSaveEnabled: Boolean
        get() = powerManager.isPowerSaveMode

    /**
     * Whether SD card is portable.
     */
    val isSdCardPortable: Boolean?
        get() {
            // Null from either reflective lookup means "unknown", so the result is null rather
            // than false.
            val portableValue = primaryVolume?.getVolumeType() ?: return null
            val publicValue = VolumeInfoWrapper.getTypePublicValue() ?: return null
            return portableValue == publicValue
        }

    /**
     * Arguments to the inline createAttribute are evaluated before its try block. An IOException
     * from the disk getters therefore reaches the caller instead of becoming null.
     */
    @Throws(IOException::class)
    override fun get(attributeName: String): Analytic? {
        // Keys here must match the set in servesAttribute; a key missing from one of the two is
        // either never requested or answered with null.
        return when (attributeName) {
            "disk_space_total_bytes" -> createAttribute(attributeName, diskTotalBytes)
            "bluetooth_connected" -> createAttribute(attributeName, connectedBluetoothDeviceCount)
            "sdcard_space_total_bytes" -> createAttribute(attributeName, sdCardTotalBytes)
            "sdcard_space_free_bytes" -> createAttribute(attributeName, sdCardFreeBytes)
            "memory_allocated_per_app_bytes" -> createAttribute(attributeName, allocatedAppMemory)
            "device_language" -> createAttribute(attributeName, deviceLanguage)
            "disk_space_free_bytes" -> createAttribute(attributeName, diskFreeBytes)
            "cpu_cores_logical" -> createAttribute(attributeName, logicalCpuCount)
            "memory_total_bytes" -> createAttribute(attributeName, totalMemory)
            "percent_awake" -> createAttribute(attributeName, percentAwake)
            "wake_duration" -> createAttribute(attributeName, wakeDuration)
            "sleep_duration" -> createAttribute(attributeName, sleepDuration)
            "process_cpu_time" -> createAttribute(attributeName, processCpuTime)
            "device_region" -> createAttribute(attributeName, deviceRegion)
            "percent_asleep" -> createAttribute(attributeName, percentAsleep)
            "screen_brightness" -> createAttribute(attributeName, screenBrightness)
            "is_sdcard_portable" -> createAttribute(attributeName, isSdCardPortable)
            "is_screen_interactive" -> createAttribute(attributeName, isScreenInteractive)
            "power_saver_enabled" -> createAttribute(attributeName, isPowerSaveEnabled)
            else -> null
        }
    }

    override fun servesAttribute(attributeName: String): Boolean {
        return when (attributeName) {
            "sdcard_space_total_bytes",
            "memory_total_bytes",
            "memory_allocated_per_app_bytes",
            "process_cpu_time",
            "device_region",
            "power_saver_enabled",
            "is_screen_interactive",
            "disk_space_total_bytes",
            "device_language",
            "percent_awake",
            "wake_duration",
            "disk_space_free_bytes",
            "bluetooth_connected",
            "is_sdcard_portable",
            "cpu_cores_logical",
            "sleep_duration",
            "percent_asleep",
            "screen_brightness",
            "sdcard_space_free_bytes" -> true
            else -> false
        }
    }

    /**
     * Wraps [value] as an attribute analytic, null if it cannot be serialized.
     */
    private inline fun <reified T> createAttribute(attributeName: String, value: T): Analytic? {
        val type = AnalyticType.Attribute
        // The timestamp marks when the analytic is built, not when the value was sampled.
        val timestamp = TimeUtils.getTimestampInSeconds()
        return try {
            // The reified T picks the serializer, so a null value is encoded as JSON null and
            // still produces an analytic. Only serialization failures return null.
            Analytic(attributeName, Json.encodeToJsonElement(value), type, null, timestamp)
        } catch (e: Exception) {
            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            null
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class TestFactory {
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): DeviceInfoProvider = DeviceInfoProvider(context)
    }

    /**
     * The constructor is private, so instances come only from this companion or from TestFactory.
     */
    internal companion object :
        LazyValue<DeviceInfoProvider, Context>(::DeviceInfoProvider)
}
