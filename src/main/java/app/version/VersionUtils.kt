@file:JvmName("VersionUtils")

package app.version

import android.text.TextUtils
import app.preferences.secure.SDKContextHolder

/**
 * Method to convert a version number in `String` format to a version code which is in `Int` format.
 *
 * @param version The `String` to be converted.
 * @return The `Int` version code.
 */
fun toVersionCode(version: String): Int {
    var componentTrimmed: String = version.trim()
    if (TextUtils.isEmpty(componentTrimmed)) {
        return 0
    }

    componentTrimmed = componentTrimmed.replace(".", "")
    componentTrimmed = componentTrimmed.substring(0, 5)
    return Integer.parseInt(componentTrimmed)
}

fun isConsoleVersionAtLeast(versionToCheck: String): Boolean {
    val compared = toVersionCode(versionToCheck)
    val preferences = SDKContextHolder.get().defaultPreferences
    val consoleVersion = preferences.getString("console_version", "")!!
    return toVersionCode(consoleVersion) >= compared
}
