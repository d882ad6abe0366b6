/*
 * Persists the work-hour profile as JSON and the last refresh time in SDK preferences, resolving
 * the SDKContext from Koin on each access, so nothing is cached in this object.
 */
package com.vmware.ws1.wha

import com.lanrilor.sdk.context.SDKContext
import com.vmware.ws1.wha.model.WorkHourAccessProfile
import com.vmware.ws1.wha.storage.ConfigStorage
import com.google.gson.Gson
import com.sdk.annotation.OpenForTesting
import org.koin.java.KoinJavaComponent.get

@OpenForTesting
open class ConfigStorageImpl : ConfigStorage {

    override val lastRefreshTime: Long
        get() = get<SDKContext>(SDKContext::class.java).preferences.getLong("refreshTime", 0)

    override fun updateLastRefreshTime(refreshTime: Long) {
        get<SDKContext>(SDKContext::class.java).preferences.edit()
            .putLong("refreshTime", refreshTime).apply()
    }

    override fun updateProfileData(workHourAccessProfile: WorkHourAccessProfile?) {
        get<SDKContext>(SDKContext::class.java).preferences.edit()
            .putString("workHourAccessProfile", Gson().toJson(workHourAccessProfile)).apply()
    }

    override val profileData: WorkHourAccessProfile? get() {
        val profileData =
            get<SDKContext>(SDKContext::class.java).preferences.getString("workHourAccessProfile", null)
        // A missing key yields null without parsing.
        return if (profileData != null) {
            Gson().fromJson(
                profileData,
                WorkHourAccessProfile::class.java
            )
        } else null
    }
}
