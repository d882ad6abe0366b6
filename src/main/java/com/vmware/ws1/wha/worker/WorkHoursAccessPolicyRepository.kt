/*
 * Serves the work-hour access profile held in memory or, failing that, the one in ConfigStorage,
 * and launches a background refresh on the IO dispatcher once fifteen minutes have passed since
 * the last refresh. Each refresh saves the fetched profile and its time to ConfigStorage.
 */
package com.vmware.ws1.wha.worker

import com.vmware.ws1.wha.model.WorkHourAccessProfile
import com.vmware.ws1.wha.storage.ConfigStorage
import com.vmware.ws1.wha.util.TimeParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkHoursAccessPolicyRepository(
    private val workHoursAccessProvider: WorkHoursAccessProvider,
    private val configStorage: ConfigStorage
    ) {

    private var workHourAccessProfile: WorkHourAccessProfile? = null

    private var refreshTime: Long? = null

    private val refreshInterval = 15 * 60 * 1000L // 15 minutes

    suspend fun getWorkHourAccessProfile(): WorkHourAccessProfile? {
        refreshTime = refreshTime ?: configStorage.lastRefreshTime

        // With a last refresh at 1,000,000 ms, only calls after 1,900,000 ms launch a refresh, and
        // those calls still return the existing profile.
        if ((TimeParser.getCurrentEpochTime() - refreshInterval) > refreshTime!!) {
            CoroutineScope(Dispatchers.IO).launch { refreshWorkHourAccessProfile() }
        }

        return workHourAccessProfile ?: configStorage.profileData
    }

    fun refreshWorkHourAccessProfile() {
        workHourAccessProfile = workHoursAccessProvider.fetchWorkerSchedule()
        configStorage.updateProfileData(workHourAccessProfile)
        refreshTime = TimeParser.getCurrentEpochTime()
        configStorage.updateLastRefreshTime(refreshTime!!)
    }
}
