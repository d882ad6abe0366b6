/*
 * Holds the version-format constants that AppVersionInfo uses and turns a JSON string into an
 * AppVersionInfo with Gson.
 */
package app.update

import com.google.gson.Gson

class AppVersionParser private constructor() {
    companion object {
        const val VERSION_SEPARATOR = "."
        const val MIN_VERSION_PARTS = 2
        const val INVALID_VERSION = -1
        @JvmStatic
        fun parse(json: String): AppVersionInfo? = Gson().fromJson(json, AppVersionInfo::class.java)
    }
}
