/*
 * Exposes device build properties from android.os.Build, plus a fixed platform name and a fixed
 * fallback string.
 */
package app.device

import android.content.Context
import android.os.Build

class DeviceInfo(private val context: Context) {

    fun getPlatform() = "Android"

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive: manufacturer "abc" with model "abc 5" gives "abc 5", while
        // model "5" gives "abc  5" with two spaces.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer  $model"
        }
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getFingerprint(): String {
        return Build.FINGERPRINT
    }

    /*  Returns the version of the operating system running on the device */
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getDefaultValue(): String {
        return "Unknown"
    }

}
