/*
 * Abstracts persistence of a cached profile, which may be null, and a last refresh time held as a
 * Long.
 */
package com.vmware.ws1.wha.storage

import com.vmware.ws1.wha.model.WorkHourAccessProfile

interface ConfigStorage {
    val profileData: WorkHourAccessProfile?
    val lastRefreshTime: Long
    fun updateProfileData(workHourAccessProfile: WorkHourAccessProfile?)
    fun updateLastRefreshTime(refreshTime: Long)
}
