package opdata

import app.util2.Logger2
import com.lanrilor.core.BuildConfig

object OperationalDataUtil {
    const val TAG = "OperationalDataUtil"
    const val FRAMEWORK_APP_CLASS_NAME = "com.lanrilor.app.AWSDKApplicationDelegate"

    @Throws(IllegalAccessException::class)
    fun getVersionName(): String {
        // A "-SNAPSHOT" marker is removed, so "1.2.0-SNAPSHOT" becomes "1.2.0". A missing field
        // gives an empty string.
        return readVersionName().replace("-SNAPSHOT", "")
    }

    /**
     * Reads the version name from the VERSION_NAME field of the SDK core's BuildConfig, or returns an empty string if it is missing.
     */
    @Throws(IllegalAccessException::class)
    private fun readVersionName(): String {
        return try {
            // The field is static, so get takes null. A non-String value would throw
            // ClassCastException, which is not caught here.
            BuildConfig::class.java.getField("VERSION_NAME").get(null) as String
        } catch (e: NoSuchFieldException) {
            Logger2.warn(TAG, "Failed to read version name from BuildConfig")
            ""
        }
    }

    /**
     * Checks whether the framework application class is present in the application.
     */
    fun isFrameworkIntegrated(): Boolean = try {
        // The one-argument Class.forName also initializes the class when it is found.
        Class.forName(FRAMEWORK_APP_CLASS_NAME)
            .also {
                Logger2.info(
                    TAG,
                    "Framework application class found. Framework is integrated"
                )
            }
        true
    } catch (e: ClassNotFoundException) {
        Logger2.warn(
            TAG,
            "Framework application class is missing. Framework is not integrated"
        )
        false
    }
}
