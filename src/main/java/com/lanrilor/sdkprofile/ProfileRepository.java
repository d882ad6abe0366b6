package com.lanrilor.sdkprofile;

import app.sysalio.hub.DebugLog;

import com.lanrilor.net.ApiResponse;

import java.util.List;

import annotations.NonNull2;
import annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Repository for accessing [Profile]s.
 */
public interface ProfileRepository {

    /**
     * Bit 2 of $mask means the caller omitted component, so null is passed instead. For example,
     * $mask = 2 ignores the given component, and $mask = 0 forwards it. A non-null object is not
     * supported: it logs and returns null without calling loadProfiles.
     */
    static Object loadProfilesWithDefaults(ProfileRepository profileRepository, Profile.Type type, Profile.Component component, Continuation<? super ApiResponse<List<Profile>>> continuation, int $mask, Object object) {
        if (object == null) return profileRepository.loadProfiles(type, (($mask & 2) != 0 ? (Profile.Component) null : component), continuation);
        DebugLog.log("Super calls with default arguments not supported in this target, function: get");
        return null;
    }

    /**
     * Load the profiles of the given type and component.
     *
     * @param type      the type of profile to be loaded.
     * @param component the component of the profile.
     */
    @Nullable
    Object loadProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component, @NonNull2 Continuation<? super ApiResponse<List<Profile>>> continuation);


    // Wrapper class for default implementations of methods of [ProfileRepository] to work around
    // restrictions in Java inheritance.
    final class ProfileRepositoryDefaults {
        /**
         * Entry point for callers that omit component; all the mask handling happens in
         * loadProfilesWithDefaults.
         */
        @Nullable
        public static Object loadProfiles(ProfileRepository profileRepository, Profile.Type type, Profile.Component component, @NonNull2 Continuation<? super ApiResponse<List<Profile>>> continuation, int $mask, Object object) {
            return ProfileRepository.loadProfilesWithDefaults(profileRepository, type, component, continuation, $mask, object);
        }
    }
}
