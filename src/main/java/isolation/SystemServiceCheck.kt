package isolation

import android.content.Context

/**
 * The check of the platform's system services (LanriLorDevice.checkCompromisedSystemService): whether
 * the core services that the SDK relies on can be reached from the app's context.
 */
object SystemServiceCheck {

    private val coreServices = arrayOf(
        Context.ACTIVITY_SERVICE,
        Context.CONNECTIVITY_SERVICE,
        Context.KEYGUARD_SERVICE,
        Context.TELEPHONY_SERVICE,
        Context.WINDOW_SERVICE,
    )

    /** The number of core system services the context cannot reach (0 when all are there). */
    fun check(context: Context): Int {
        var missing = 0
        for (name in coreServices) {
            val service = try {
                context.getSystemService(name)
            } catch (e: RuntimeException) {
                null
            }
            if (service == null) {
                missing++
            }
        }
        return missing
    }
}
