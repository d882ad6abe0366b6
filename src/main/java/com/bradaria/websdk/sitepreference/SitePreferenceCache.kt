/*
 * Keeps a per-host choice about untrusted certificates in an in-memory map. The map is loaded once
 * from shared preferences when the object is first used, and written back as one JSON string after
 * every set. All map access after loading goes through a single lock. clear empties both the map
 * and the stored entry.
 */
package com.bradaria.websdk.sitepreference

import com.google.gson.Gson
import com.bradaria.websdk.logging.WebSdkLogger
import org.json.JSONObject
import reflect.TypeToken2
import app.preferences.secure.SDKContextHolder

object SitePreferenceCache {

    private const val SITE_PREFERENCE_KEY = "site_preference_key"

    private val appSharedPreference = SDKContextHolder.getSDKContext().getAppSharedPreferences()

    enum class Preference {
        UNSELECTED,
        POSITIVE,
        NEGATIVE
    }

    private val lock: Any = Object()
    private val allSitePreferences: HashMap<String, String> = HashMap()

    init {
        retrieveSavedSitePreferences()
    }

    private fun retrieveSavedSitePreferences() {
        val preferenceJson = appSharedPreference.getString(SITE_PREFERENCE_KEY, "")
        if (!preferenceJson.isNullOrEmpty()) {
            // The saved string is the JSONObject form written by saveSitePreference, for example
            // {"a.com":"POSITIVE"}, which parses back into a host-to-name map.
            val type = object : TypeToken2<Map<String, String>>() {}.type
            val existingMap = Gson().fromJson<Map<String, String>>(preferenceJson, type)
            allSitePreferences.putAll(existingMap)
        }
    }

    private fun saveSitePreference() {
        // An empty map is not written, so only clear removes the stored entry.
        if (allSitePreferences.isNotEmpty()) {
            synchronized(lock) {
                val json = JSONObject(allSitePreferences.toMap()).toString()
                appSharedPreference.edit()
                    .putString(SITE_PREFERENCE_KEY, json).apply()
            }
        }
    }

    fun checkUntrustedHostPresent(host: String): Boolean =
        synchronized(lock) { allSitePreferences.containsKey(host) }


    fun clear() {
        synchronized(lock) {
            allSitePreferences.clear()
            appSharedPreference.edit().remove(SITE_PREFERENCE_KEY).apply()
        }
    }

    fun getCount(): Int = synchronized(lock) {
        allSitePreferences.size
    }

    fun getUntrustedPreference(host: String): Preference =
        synchronized(lock) {
            val preference = allSitePreferences[host]
            // A host with no entry reads as UNSELECTED, the same as a stored negative choice.
            if (preference == null) Preference.UNSELECTED else Preference.valueOf(preference)
        }

    fun setUntrustedPreference(host: String, preference: Preference): Boolean {
        if (host.isEmpty()) {
            WebSdkLogger.w(
                "SitePreferenceCache",
                "Cant set preference for an empty host"
            )
            return false
        }
        // a negative choice is stored as unselected
        val accessValue = if (Preference.NEGATIVE == preference) {
            Preference.UNSELECTED
        } else {
            preference
        }
        // For example, setting "a.com" to NEGATIVE stores "UNSELECTED". After that,
        // checkUntrustedHostPresent("a.com") is true and getUntrustedPreference returns
        // UNSELECTED. The lock is reentrant, so saveSitePreference can take it again here.
        synchronized(lock) {
            allSitePreferences[host] = accessValue.name
            saveSitePreference()
        }
        WebSdkLogger.d("SitePreferenceCache", "untrusted certificate preference saved")
        return true
    }
}
