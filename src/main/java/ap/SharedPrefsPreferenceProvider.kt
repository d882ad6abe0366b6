/*
 * Backs PreferenceProvider with one SharedPreferences: reads return the caller's default when a
 * key is absent, and each write opens its own editor and saves with apply.
 */
package ap

import android.content.SharedPreferences

internal class SharedPrefsPreferenceProvider(private val sharedPref: SharedPreferences): PreferenceProvider {

    override fun getBooleanPreference(prefKey: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(prefKey, defaultValue)
    }

    override fun getStringPreference(prefKey: String, defaultValue: String?): String? {
        return sharedPref.getString(prefKey, defaultValue)
    }

    override fun putBooleanPreference(prefKey: String, value: Boolean) {
        sharedPref.edit()?.putBoolean(prefKey,value)?.apply()
    }

    /**
     * Putting null removes the key, so later reads return the default.
     */
    override fun putStringPreference(prefKey: String, value: String?) {
        sharedPref.edit()?.putString(prefKey, value)?.apply()
    }
}
