package app.update

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.Gson

class AppVersionInfo {
    @SerializedName("latestVersion")
    var latestVersion: String? = null
    @SerializedName("latestVersionCode")
    var latestVersionCode: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("releaseNotes")
    var releaseNotes: List<String>? = null

    /**
     * Get the major version that is the first in <major>.<minor>.<bugfix>
     * @return Major version. If there is no valid version info, returns -1
     */
    fun getMajorVersion(): Int {
        return when {
            // hasValidVersion guarantees at least two parts, so [0] and [1] exist. "3.12.4" gives
            // major 3 and minor 12. A non-numeric part like "3.x" throws NumberFormatException.
            !hasValidVersion() -> AppVersionParser.INVALID_VERSION
            else -> latestVersion!!.split(
                AppVersionParser.VERSION_SEPARATOR
            )[0].toInt()
        }
    }

    /**
     * Get the minor version that is the second in <major>.<minor>.<bugfix>
     * @return Minor version. If there is no valid version info, returns -1
     */
    fun getMinorVersion(): Int {
        return when {
            !hasValidVersion() -> AppVersionParser.INVALID_VERSION
            else -> latestVersion!!.split(
                AppVersionParser.VERSION_SEPARATOR
            )[1].toInt()
        }
    }

    // Checks for valid latestVersion info.
    fun hasValidVersion(): Boolean {
        // Null, "" and "3" are invalid, while "3.1" is valid. The parts are not checked for
        // digits.
        return !TextUtils.isEmpty(latestVersion) && latestVersion!!.split(
            AppVersionParser.VERSION_SEPARATOR,
        ).size >= AppVersionParser.MIN_VERSION_PARTS
    }

    fun toJson3(): String = Gson().toJson(this)
}
