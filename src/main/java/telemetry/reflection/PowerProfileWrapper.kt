/*
 * Builds a power profile object reflectively from a Context and reads its battery capacity, with
 * null standing in for any failure.
 */
package telemetry.reflection

import android.content.Context

/**
 * Safe access wrapper for the power profile, read through reflection.
 */
class PowerProfileWrapper(context: Context) {

    var profile: Any? = null

    init {
        // Any failure here leaves profile null.
        try {
            val clazz = Class.forName(ReflectionClassNames.getPowerProfileClassName())
            val ctor = clazz.getConstructor(Context::class.java)
            profile = ctor.newInstance(context)
        } catch (e: Exception) { }
    }

    /**
     * A null profile makes the reflective call throw, so this returns null.
     */
    fun getBatteryCapacity(): Double? {
        return ReflectionUtil.invokeMethod(
            profile,
            ReflectionClassNames.getPowerProfileClassName(),
            "getBatteryCapacity"
        )
    }
}
