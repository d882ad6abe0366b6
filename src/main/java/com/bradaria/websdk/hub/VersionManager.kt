/*
 * Keeps the SDK's saved version code in private shared preferences inside a single process-wide
 * object, with every public method synchronized on it.
 */
package com.bradaria.websdk.hub

import android.content.Context
import android.content.SharedPreferences

internal object VersionManager {
    private lateinit var prefs: SharedPreferences
    private fun initPrefs(context: Context) {
        // Only the first context seen opens the preferences; later calls reuse them whatever
        // context they pass.
        if (!this@VersionManager::prefs.isInitialized) {
            prefs = context.getSharedPreferences("websdk_version", Context.MODE_PRIVATE)
        }
    }

    /**
     * @return 0 if no version code has been saved yet, otherwise the saved version code.
     */
    @Synchronized
    fun getCurrentVersion(context: Context): Int {
        initPrefs(context)
        return prefs.getInt("websdk_version_code", 0)
    }

    @Synchronized
    fun isFreshInstall(context: Context): Boolean {
        // A stored 0 reads the same as nothing stored, so saving 0 makes this report a fresh
        // install again.
        return getCurrentVersion(context) == 0
    }

    @Synchronized
    fun setCurrentVersion(context: Context, newVersionCode: Int) {
        initPrefs(context)
        prefs.edit().putInt("websdk_version_code", newVersionCode).apply()
    }
}
