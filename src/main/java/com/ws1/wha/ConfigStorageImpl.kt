/*
 * Persists the work-hour access profile and the last refresh time in the SDK's default
 * SharedPreferences, looked up from Koin on every access. The profile is stored as Gson JSON under
 * "workHourAccessProfile". The refresh time is stored as a long under "refreshTime" and reads as 0
 * when never set. Writes use apply, so they complete asynchronously.
 */
package com.ws1.wha

import com.lanrilor.sdk.context.SDKContext
import com.google.gson.Gson
import com.ws1.wha.model.WorkHourAccessProfile
import com.ws1.wha.storage.ConfigStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal open class ConfigStorageImpl : ConfigStorage, KoinComponent {
    override val lastRefreshTime: Long
        get() = get<SDKContext>().defaultSharedPreferences.getLong(
            "refreshTime",
            0L
        )

    override fun updateLastRefreshTime(refreshTime: Long) = get<SDKContext>().defaultSharedPreferences.edit()
        .putLong("refreshTime", refreshTime).apply()

    override val profileData: WorkHourAccessProfile?
        get() {
            val storedProfile = get<SDKContext>().defaultSharedPreferences.getString(
                "workHourAccessProfile",
                null
            )
            storedProfile?.let {
                return Gson().fromJson(it, WorkHourAccessProfile::class.java)
            }
            return null
        }

    /**
     * Gson writes a null profile as the JSON text "null", which profileData reads back as null.
     */
    override fun updateProfileData(profile: WorkHourAccessProfile?) = get<SDKContext>().defaultSharedPreferences.edit()
        .putString("workHourAccessProfile", Gson().toJson(profile)).apply()
}
