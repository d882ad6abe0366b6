package com.lanrilor.sdkprofile;

import java.util.List;

import annotations.NonNull2;
import annotations.Nullable;

import app.ComponentMarker;

import kotlin.coroutines.Continuation;

import app.sysalio.hub.DebugLog;

/**
 * This interface provides storage functionality for custom SDK profiles.
 */
@ComponentMarker
public interface ProfileStore {

    /**
     * Bit 2 of $mask marks component as omitted and replaces it with null; type is always
     * forwarded as given. For example, $mask = 2 queries with a null component whatever was
     * passed. A non-null object logs a message and returns null without querying.
     */
    static Object getProfilesWithDefaults(ProfileStore profileStore, Profile.Type type, Profile.Component component, Continuation<? super List<Profile>> continuation, int $mask, Object object) {
        if (object == null) return profileStore.getProfiles(type, (($mask & 2) != 0 ? (Profile.Component) null : component), continuation);
        DebugLog.log("Super calls with default arguments not supported in this target, function: get");
        return null;
    }

    /**
     * Same mask rule as getProfilesWithDefaults: bit 2 set means component becomes null before
     * deleting. A non-null object logs and returns null, so no rows are deleted and no count is
     * produced.
     */
    static Object deleteProfilesWithDefaults(ProfileStore profileStore, Profile.Type type, Profile.Component component, Continuation<? super Integer> continuation, int $mask, Object object) {
        if (object == null) return profileStore.deleteProfiles(type, (($mask & 2) != 0 ? (Profile.Component) null : component), continuation);
        DebugLog.log("Super calls with default arguments not supported in this target, function: delete");
        return null;
    }

    /**
     * Asynchronously fetch all profiles persisted in the store by {@param type} and {@param component}.
     *
     * @param type the [Type] of the profile
     * @return a list of [Profile]
     */
    @Nullable
    Object getProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component, @NonNull2 Continuation<? super List<Profile>> continuation);

    /**
     * Asynchronously delete all persisted profiles from the storage.
     *
     * @return number of deleted profiles
     */
    @Nullable
    Object deleteAll(@NonNull2 Continuation<? super Integer> continuation);

    /**
     * Asynchronously delete all SDK profiles related to the given type.
     *
     * @param profileType [TYPE]
     * @param component   target SDK component
     * @return number of deleted profiles.
     */
    @Nullable
    Object deleteProfiles(@NonNull2 Profile.Type profileType, @Nullable Profile.Component component, @NonNull2 Continuation<? super Integer> continuation);

    /**
     * Asynchronously delete persisted profile.
     *
     * @param profile the profile to be deleted
     * @return number of deleted profiles.
     */
    @Nullable
    Object deleteProfile(@NonNull2 Profile profile, @NonNull2 Continuation<? super Integer> continuation);

    /**
     * Asynchronously insert profiles into the storage.
     *
     * @param profiles profile to be persisted
     */
    @Nullable
    Object insertProfiles(@NonNull2 List<Profile> profiles, @NonNull2 Continuation<? super List<Long>> continuation);

    /**
     * Asynchronously insert a profile into the storage.
     *
     * @param profile profile to be persisted
     */
    @Nullable
    Object insertProfile(@NonNull2 Profile profile, @NonNull2 Continuation<? super Long> continuation);


    // Wrapper class for default implementations of methods of [ProfileStore] to work around
    // restrictions in Java inheritance.
    final class ProfileStoreDefaults {
        /**
         * Static bridge so callers can omit component; the mask and object are handled unchanged
         * by deleteProfilesWithDefaults.
         */
        @Nullable
        public static Object deleteProfiles(ProfileStore profileStore, Profile.Type type, Profile.Component component, @NonNull2 Continuation<? super Integer> continuation, int $mask, Object object) {
            return ProfileStore.deleteProfilesWithDefaults(profileStore, type, component, continuation, $mask, object);
        }

        /**
         * Static bridge so callers can omit component; the mask and object are handled unchanged
         * by getProfilesWithDefaults.
         */
        @Nullable
        public static Object getProfiles(ProfileStore profileStore, Profile.Type type, Profile.Component component, @NonNull2 Continuation<? super List<Profile>> continuation, int $mask, Object object) {
            return ProfileStore.getProfilesWithDefaults(profileStore, type, component, continuation, $mask, object);
        }
    }
}
