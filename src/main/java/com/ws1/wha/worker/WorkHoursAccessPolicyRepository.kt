package com.ws1.wha.worker

import com.ws1.wha.model.WorkHourAccessProfile
import com.ws1.wha.storage.ConfigStorage
import com.ws1.wha.util.TimeParser
import dispatch.ContextSwitcher
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Repository class that fetches the latest [WorkHourAccessProfile] and caches it
 */
internal class WorkHoursAccessPolicyRepository(
    private val workHoursAccessProvider: WorkHoursAccessProvider,
    private val configStorage: ConfigStorage,
    private val dispatcher: CoroutineDispatcher
) {

    // Refresh interval: 15 minutes
    private val refreshInterval = 15 * 60 * 1000L

    private var refreshTime: Long? = null
    private var workHourAccessProfile: WorkHourAccessProfile? = null

    /**
     * Provides the current [WorkHourAccessProfile]
     *
     * Work Access Policies are refreshed if the cache is too old, returns previously-saved data
     * if nothing is cached in memory
     *
     * @return a [WorkHourAccessProfile]
     */
    suspend fun getWorkHourAccessProfile(): WorkHourAccessProfile? {
        // The stored refresh time is read only while the in-memory value is null; after that the
        // in-memory value is used.
        refreshTime = refreshTime ?: configStorage.getLastRefreshTime()
        // Refreshes once the last refresh is more than 15 minutes old. After invalidateCache() the
        // time is 0, so the next call always refreshes.
        if (TimeParser.getCurrentEpochTime() - refreshInterval > refreshTime!!) {
            ContextSwitcher.withContext(dispatcher) {
                workHourAccessProfile = refreshProfile()
            }
        }

        // If no refresh has run in this instance, the profile saved in storage is returned.
        return workHourAccessProfile ?: configStorage.getProfileData()
    }

    /**
     * Invalidates the curretly-cached [WorkHourAccessProfile]
     */
    fun invalidateCache() {
        // Uses 0 rather than null so the next call refreshes instead of reloading the stored
        // refresh time.
        refreshTime = 0
    }

    private suspend fun refreshProfile() =
        workHoursAccessProvider.fetchWorkHourAccessProfile().also {
            configStorage.updateProfileData(it)

            // Runs only after the fetch returns, so a throwing fetch leaves the time unchanged and
            // the next call retries.
            refreshTime = TimeParser.getCurrentEpochTime()
            configStorage.updateLastRefreshTime(refreshTime!!)
        }
}
