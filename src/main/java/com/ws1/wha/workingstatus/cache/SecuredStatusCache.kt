/*
 * Caches one WorkingStatusResponse as a Gson JSON string under a single fixed key in the
 * SharedPreferences supplied by the SDK context. persist overwrites that entry, get parses it
 * back, and clear removes it. The preferences object is fetched again on every call rather than
 * stored.
 */
package com.ws1.wha.workingstatus.cache

import android.content.SharedPreferences
import com.lanrilor.sdk.context.SDKContext
import com.google.gson.Gson
import com.ws1.wha.workingstatus.StatusCache
import com.ws1.wha.workingstatus.WorkingStatusResponse

class SecuredStatusCache (
    private val sdkContext: SDKContext,
    private val gson: Gson = Gson()
): StatusCache {

    private fun getPreferences(): SharedPreferences {
        return sdkContext.w()
    }

    private val cacheKey: String = "working_status_cache_pref_key"

    override fun clear() = getPreferences()
        .edit()
        .remove(cacheKey)
        .apply()

    override fun get(): WorkingStatusResponse? {
        val rawString = getPreferences()
            .getString(cacheKey, null)

        // A missing key yields null, so get returns null both after clear and before any persist.
        rawString?.let {
            return gson.fromJson(rawString, WorkingStatusResponse::class.java)
        }
        return null
    }

    override fun persist(response: WorkingStatusResponse) {
        val jsonResponse = gson.toJson(response)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new JSON.
        getPreferences()
            .edit()
            .putString(cacheKey, jsonResponse)
            .apply()
    }
}
