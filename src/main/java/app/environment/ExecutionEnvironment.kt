package app.environment

import android.os.Build

/**
 * Tells what kind of runtime the app runs in.
 */
object ExecutionEnvironment {

    /**
     * True on the Robolectric host (its build fingerprint is "robolectric"), where tasks run on the
     * calling thread; false on a device.
     */
    @JvmStatic
    fun isSynchronous(): Boolean = Build.FINGERPRINT == "robolectric"
}
