package telemetry.reflection

/**
 * Safe access wrapper for a volume info object, read through reflection.
 */
class VolumeInfoWrapper(val volume: Any?) {

    fun getVolumeType(): Int? {
        return ReflectionUtil.invokeMethod(
            volume,
            ReflectionClassNames.getVolumeInfoClassName(),
            "getType"
        )
    }

    fun getDiskInfo(): DiskInfoWrapper? {
        val info: Any? = ReflectionUtil.invokeMethod(
            volume,
            ReflectionClassNames.getVolumeInfoClassName(),
            "getDisk"
        )
        // Wraps only a non-null disk, so callers get null rather than a wrapper around nothing.
        return if (info != null) DiskInfoWrapper(info) else null
    }

    /**
     * TYPE_PUBLIC is read with a null target because it is static. If the read fails, it stays
     * null for the life of the class.
     */
    companion object {

        // Static field, read once when the class is loaded
        private val TYPE_PUBLIC_VALUE: Int? = ReflectionUtil.readField(
            null,
            ReflectionClassNames.getVolumeInfoClassName(),
            "TYPE_PUBLIC"
        )

        fun getTypePublicValue(): Int? {
            return TYPE_PUBLIC_VALUE
        }
    }
}
