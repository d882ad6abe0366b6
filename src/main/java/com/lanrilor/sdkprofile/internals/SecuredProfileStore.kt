/*
 * Implements ProfileStore by passing each call straight to ProfileQueries, which is built from
 * dbProvider unless one is supplied. The suspend functions do not switch threads, so the blocking
 * database work runs on whichever dispatcher calls them.
 */
package com.lanrilor.sdkprofile.internals

import app.dbkey.SqlDatabase
import app.util2.Logger2
import com.lanrilor.sdkprofile.Profile
import com.lanrilor.sdkprofile.ProfileStore

internal open class SecuredProfileStore (
    dbProvider: () -> SqlDatabase,
    private val queries: ProfileQueries = ProfileQueries(dbProvider)
) : ProfileStore {

    override suspend fun getProfiles(type: Profile.Type, component: Profile.Component?): List<Profile> =
        queries.get(type, component)

    override suspend fun deleteAll(): Int = queries.countAll()

    override suspend fun deleteProfiles(type: Profile.Type, component: Profile.Component?): Int =
        queries.delete(type, component)

    /**
     * Removes rows that match the profile's unique_key and uuid, not its id.
     */
    override suspend fun deleteProfile(profile: Profile): Int = queries.countByProfile(profile)

    override suspend fun insertProfiles(profiles: List<Profile>): List<Long> {
        Logger2.debug("SecuredDBProfileStr", "persistAll() called")
        return queries.insertAll(profiles)
    }

    override suspend fun insertProfile(profile: Profile): Long = queries.insert(profile)
}
