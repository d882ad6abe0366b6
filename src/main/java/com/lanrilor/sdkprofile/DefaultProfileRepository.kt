package com.lanrilor.sdkprofile

import app.ComponentMarker
import com.lanrilor.net.ApiResponse
import com.lanrilor.net.OkResult
import com.lanrilor.sdk.context.SDKContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import logging.Logger

/**
 * Default implementation of [ProfileLoader] that loads profiles from a
 * remote source and caches them in a local source.
 *
 * This repository is responsible for:
 * - Fetching profiles from a remote backend
 * - Persisting the profiles locally
 * - Reading the stored profiles from the local store
 *
 * The repository also checks whether the SDK is in an active state before
 * applying updates from the remote source.
 */
@ComponentMarker
class DefaultProfileRepository(
    private val remoteSource: ProfileRepository,
    private val localSource: ProfileStore,
    private val sdkContext: SDKContext,
    context: CoroutineDispatcher
): ProfileLoader {

    /**
     * Coroutine scope used for repository operations.
     *
     * Uses the provided dispatcher and a supervisor job so that
     * individual child failures do not cancel the entire scope.
     */
    private val scope = CoroutineScope(context + SupervisorJob())

    /**
     * Loads profiles from the local storage asynchronously.
     *
     * If the SDK is not initialized (IDLE state), an empty list is returned.
     *
     * @param type Profile type to filter.
     * @param component Optional profile component filter.
     *
     * @return A [Deferred] containing the list of profiles.
     */
    override fun observeProfiles(
        type: Profile.Type,
        component: Profile.Component?
    ): Deferred<List<Profile>> = scope.async {
        // The state is read when the coroutine runs, not when this method is called.
        if (sdkContext.state == SDKContext.State.IDLE)
            emptyList()
        else
            localSource.getProfiles(type, component)
    }

    /**
     * Fetches profiles from the remote source and stores them locally,
     * blocking until the refresh has finished.
     *
     * Returns the API response received from the server.
     */
    override fun fetchProfiles(
        type: Profile.Type,
        component: Profile.Component?
    ): ApiResponse<List<Profile>>? {
        Logger.d("ProfileRepository", "fetchProfiles() called")

        var response: ApiResponse<List<Profile>>? = null
        // Blocks the calling thread until the remote fetch and local write finish; the result is
        // null when the remote source returned null.
        runBlocking { response = loadProfilesAsync(type, component).await() }
        return response
    }

    /**
     * Lists the currently stored profiles for the given type and component.
     *
     * @return A list of matching [Profile] objects.
     */
    override fun listProfiles(
        type: Profile.Type,
        component: Profile.Component?
    ): List<Profile> = runBlocking { observeProfiles(type, component).await() }

    /**
     * Clears all locally stored profile data.
     */
    override fun invalidate() {
        // Blocks the caller until every stored profile is deleted.
        runBlocking { localSource.deleteAll() }
    }

    /**
     * Refreshes profile data from the remote server.
     *
     * The process works as follows:
     * 1. Fetch profiles from the remote source.
     * 2. Remove existing local profiles for the specified type/component.
     * 3. Store the newly fetched profiles.
     *
     * Steps 2 and 3 are skipped while the SDK is not active.
     * If the SDK is not initialized (IDLE state), an empty response is returned.
     *
     * @param type Profile type.
     * @param component Optional profile component.
     *
     * @return A [Deferred] containing the API response.
     */
    override suspend fun loadProfilesAsync(
        type: Profile.Type,
        component: Profile.Component?
    ): Deferred<ApiResponse<List<Profile>>?> {
        Logger.i("ProfileRepository", "Fetch TA-P initialized")
        return scope.async {
            // IDLE yields a successful empty result, not null, and the remote source is never
            // contacted.
            if (sdkContext.state == SDKContext.State.IDLE) return@async OkResult(emptyList())

            // A null remote result leaves the local store untouched.
            val response = remoteSource.loadProfiles(type, component) ?: return@async null
            val profiles = response.body

            Logger.i("ProfileRepository", "Skip TA update based on SDK Init $isSdkActive")
            // The state is checked again here, after the remote call; when inactive the response
            // is still returned but nothing is stored.
            if (!isSdkActive) return@async response

            // Deleting before inserting replaces the stored set for this type and component; a
            // null body leaves it empty.
            localSource.deleteProfiles(type, component)
            profiles?.let { localSource.insertProfiles(it) }

            Logger.i("ProfileRepository", "Update TA-P completed " + profiles?.size)

            response
        }
    }

    /**
     * Determines whether the SDK is currently initialized and usable.
     */
    private val isSdkActive: Boolean
        get() {
            val masterKeyManager = sdkContext.profile
            // The null check must come first so isKeyLoaded is only called on a present profile.
            return (masterKeyManager != null) && sdkContext.state != SDKContext.State.IDLE && masterKeyManager.isKeyLoaded()
        }
}
