/*
 * Keeps at most one WorkingStatus as JSON under a single key in the SDK's secure shared
 * preferences. The get method decodes that string, persist overwrites it and clear removes it.
 */
package com.vmware.ws1.wha.workingstatus.cache

import android.content.SharedPreferences
import com.lanrilor.sdk.context.SDKContext
import com.google.gson.Gson
import com.vmware.ws1.wha.workingstatus.StatusCache
import com.vmware.ws1.wha.workingstatus.WorkingStatus

private const val WORKING_STATUS_PREFERENCE_KEY = "working_status_cache_pref_key"

class SecuredStatusCache(
    private val sdkContext: SDKContext,
    private val gson: Gson = Gson()
) : StatusCache {

    /**
     * The preferences are looked up on each call rather than held in a field.
     */
    private fun getPreferences(): SharedPreferences = sdkContext.sdkSecurePreferences

    /**
     * Returns null when nothing has been persisted or the entry was cleared.
     */
    override fun get(): WorkingStatus? = getPreferences()
        .getString(WORKING_STATUS_PREFERENCE_KEY, null)
        ?.let {
            gson.fromJson(it, WorkingStatus::class.java)
        }

    /**
     * apply makes the new value visible to later reads at once, while the disk write finishes in
     * the background.
     */
    override fun persist(status: WorkingStatus) {
        getPreferences()
            .edit()
            .putString(WORKING_STATUS_PREFERENCE_KEY, gson.toJson(status))
            .apply()
    }

    override fun clear() {
        getPreferences()
            .edit()
            .remove(WORKING_STATUS_PREFERENCE_KEY)
            .apply()
    }
}
