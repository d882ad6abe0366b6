/*
 * Declares the Room queries behind ProfileStoreImpl. All of them run against the
 * sdk_component_profiles table that ProfileTableSchema creates. Room generates the implementation,
 * and each method runs synchronously, returning row lists, counts or row ids.
 */
package com.lanrilor.sdkprofile.internals;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Insert;
import androidx.room.Delete;

import com.lanrilor.sdkprofile.Profile;

import java.util.List;

import annotations.NonNull2;
import annotations.Nullable;

/**
 * This interface provides storage functionality for custom SDK profiles.
 */
@Dao
public interface ProfileDao {

    /**
     * Type matching ignores case because both sides pass through lower(), while component must
     * match exactly.
     */
    @NonNull2
    @Query("SELECT * FROM sdk_component_profiles WHERE lower(type) = lower(:type) AND component = :component")
    List<Profile> queryProfiles(@NonNull2 Profile.Type type, @Nullable Profile.Component component);

    /**
     * Removes every row, whatever its type or component, and returns how many were removed.
     */
    @Query("DELETE FROM sdk_component_profiles")
    int delete();

    @Query("DELETE FROM sdk_component_profiles WHERE lower(type) = lower(:type) AND component = :component")
    int deleteByTypeAndComponent(@NonNull2 Profile.Type type, @Nullable Profile.Component component);

    @Insert
    @NonNull2
    List<Long> insertProfiles(@NonNull2 List<Profile> profiles);

    @Insert
    long insertProfile(@NonNull2 Profile profile);

    @Delete
    int deleteProfile(@NonNull2 Profile profile);
}
