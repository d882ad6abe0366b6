package com.lanrilor.sdkprofile;

import com.lanrilor.net.ApiResponse;

import app.dispatch.PendingJob;

import java.util.List;

import annotations.NonNull2;
import annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Provider for loading profiles.<br>
 * The resulting data is a list of [Profile] filtered by [Profile.Type].
 *
 */
public interface ProfileLoader {
    /**
     * Observe the profiles of the given type and component.
     *
     * @param type      the type of profile to be found.
     * @param component the component of the profile.
     * @return the loading operation.
     */
    @NonNull2
    PendingJob<List<Profile>> observeProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component);

    /**
     * Fetch the profiles of the given type and component.
     *
     * @param type      the type of profile to be fetched.
     * @param component the component of the profile.
     * @return the result of fetching the profile, or null.
     */
    @Nullable
    ApiResponse<List<Profile>> fetchProfiles2(@NonNull2 Profile.Type type, @Nullable Profile.Component component);

    /**
     * Return the profiles of the given type and component.
     *
     * @param type      the type of profile to be returned.
     * @param component the component of the profile.
     * @return the list of profiles. Never null.
     */
    @NonNull2
    List<Profile> listProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component);

    /**
     * Refresh profiles
     *
     * @param type      type of profile to be refreshed
     * @param component the component of the profile.
     */
    @Nullable
    Object refreshProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component, @NonNull2 Continuation<? super PendingJob<? extends ApiResponse<List<Profile>>>> continuation);

    /**
     * Invalidate profiles cached
     */
    void invalidate();
}
