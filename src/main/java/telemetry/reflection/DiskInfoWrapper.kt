package telemetry.reflection

/**
 * Safe access wrapper for a disk info object, read through reflection.
 */
class DiskInfoWrapper(val diskInfo: Any?) {

    fun getSize(): Long? {
        // Reads the declared field itself; a missing field or class gives null instead of
        // throwing.
        return ReflectionUtil.readField(
            diskInfo,
            ReflectionClassNames.getDiskInfoClassName(),
            "size"
        )
    }

    fun isSdCard(): Boolean? {
        return ReflectionUtil.invokeMethod(
            diskInfo,
            ReflectionClassNames.getDiskInfoClassName(),
            "isSd"
        )
    }
}
