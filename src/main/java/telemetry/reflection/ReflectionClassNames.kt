package telemetry.reflection

/**
 * The names of the platform classes the reflection wrappers read: the storage disk and volume
 * (DiskInfoWrapper: field "size", "isSd"; VolumeInfoWrapper: "getType", "getDisk", "TYPE_PUBLIC")
 * and the power profile (PowerProfileWrapper: Context constructor, "getBatteryCapacity").
 */
object ReflectionClassNames {

    @JvmStatic
    fun getDiskInfoClassName(): String = "android.os.storage.DiskInfo"

    @JvmStatic
    fun getVolumeInfoClassName(): String = "android.os.storage.VolumeInfo"

    @JvmStatic
    fun getPowerProfileClassName(): String = "com.android.internal.os.PowerProfile"
}
