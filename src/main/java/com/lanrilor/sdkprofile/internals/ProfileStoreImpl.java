/*
 * Implements ProfileStore by forwarding each call to a ProfileDao. Each public override calls a
 * static *Impl helper, which calls the matching DAO method and returns its result straight away.
 * The continuation argument is passed along but never used, so each call runs to completion on the
 * caller's thread and returns a finished value rather than suspending. Int and long results are
 * boxed through ValueBoxing to fit the Object return type.
 */
package com.lanrilor.sdkprofile.internals;

import com.lanrilor.sdkprofile.Profile;
import com.lanrilor.sdkprofile.ProfileStore;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.ComponentMarker;

import app.coroutine.debug.ValueBoxing;

import annotations.NonNull2;
import annotations.Nullable;

@ComponentMarker
public class ProfileStoreImpl implements ProfileStore {

    @NonNull2
    public final ProfileDao dao;

    /**
     * The DAO is the only state and nothing is cached here, so each call goes to the database.
     */
    public ProfileStoreImpl(@NonNull2 ProfileDao dao) {
        this.dao = dao;
    }

    public static Object deleteProfilesImpl(ProfileStoreImpl store, Profile.Type type, Profile.Component component, Continuation<? super Integer> continuation) {
        // Returns the count of rows removed for this type and component. Callers wanting the
        // null-component default go through ProfileStoreDefaults with bit 2 set in the mask.
        return ValueBoxing.boxInt(store.dao.deleteByTypeAndComponent(type, component));
    }

    public static Object deleteProfileImpl(ProfileStoreImpl store, Profile profile, Continuation<? super Integer> continuation) {
        return ValueBoxing.boxInt(store.dao.deleteProfile(profile));
    }

    public static Object deleteAllImpl(ProfileStoreImpl store, Continuation<? super Integer> continuation) {
        // Clears the whole table regardless of type or component and returns the row count as a
        // boxed Integer.
        return ValueBoxing.boxInt(store.dao.delete());
    }

    public static Object getProfilesImpl(ProfileStoreImpl store, Profile.Type type, Profile.Component component, Continuation<? super List<Profile>> continuation) {
        // The DAO's list is returned as it is, with no boxing; it is empty when no row matches.
        return store.dao.queryProfiles(type, component);
    }

    public static Object insertProfileImpl(ProfileStoreImpl store, Profile profile, Continuation<? super Long> continuation) {
        // Room's @Insert returns the new row id, which is boxed to Long here.
        return ValueBoxing.boxLong(store.dao.insertProfile(profile));
    }

    public static Object insertProfilesImpl(ProfileStoreImpl store, List<Profile> profiles, Continuation<? super List<Long>> continuation) {
        // Room returns one row id per inserted profile, in the order of the input list.
        return store.dao.insertProfiles(profiles);
    }

    @Override
    @Nullable
    public Object getProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component, @NonNull2 Continuation<? super List<Profile>> continuation) {
        // Each override goes through the matching static helper, so both entry points share a
        // single code path.
        return getProfilesImpl(this, type, component, continuation);
    }

    @Override
    @Nullable
    public Object deleteAll(@NonNull2 Continuation<? super Integer> continuation) {
        return deleteAllImpl(this, continuation);
    }

    @Override
    @Nullable
    public Object deleteProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component, @NonNull2 Continuation<? super Integer> continuation) {
        return deleteProfilesImpl(this, type, component, continuation);
    }

    @Override
    @Nullable
    public Object insertProfiles(@NonNull2 List<Profile> profiles, @NonNull2 Continuation<? super List<Long>> continuation) {
        return insertProfilesImpl(this, profiles, continuation);
    }

    @Override
    @Nullable
    public Object insertProfile(@NonNull2 Profile profile, @NonNull2 Continuation<? super Long> continuation) {
        return insertProfileImpl(this, profile, continuation);
    }

    @Override
    @Nullable
    public Object deleteProfile(@NonNull2 Profile profile, @NonNull2 Continuation<? super Integer> continuation) {
        return deleteProfileImpl(this, profile, continuation);
    }
}
