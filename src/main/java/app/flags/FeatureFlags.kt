/*
 * Defines the boolean flag lookup contract and a factory that picks its implementation. On Baklava
 * or later, create loads the package's aconfig storage and wraps it in AconfigFlags. Earlier
 * releases, or a load that fails with error code 2, get DefaultFlags, which only echoes defaults.
 */
package app.flags

import android.os.Build
import android.os.flagging.AconfigPackage
import android.os.flagging.AconfigStorageReadException

interface FeatureFlags {

    fun getBoolean(flagName: String, defaultValue: Boolean): Boolean

    companion object Factory {

        @JvmStatic
        @Throws(AconfigStorageReadException::class)
        fun create(packageName: String): FeatureFlags {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
                try {
                    val aconfigPackage = AconfigPackage.load(packageName)
                    AconfigFlags(aconfigPackage)
                } catch (e: AconfigStorageReadException) {
                    // Only error code 2 falls back to default values; other read errors propagate
                    if (e.errorCode == 2) {
                        DefaultFlags()
                    } else {
                        // Other read errors reach the caller, as the @Throws declaration tells
                        // Java callers.
                        throw e
                    }
                }
            } else {
                DefaultFlags()
            }
        }
    }
}
