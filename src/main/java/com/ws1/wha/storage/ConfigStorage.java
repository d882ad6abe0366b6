/*
 * Storage contract for one nullable work hour access profile and a last refresh time in
 * milliseconds, each with its own update method and getter.
 */
package com.ws1.wha.storage;

import com.ws1.wha.model.WorkHourAccessProfile;

import annotations.Nullable;

public interface ConfigStorage {

    void updateProfileData(@Nullable WorkHourAccessProfile profile);

    @Nullable
    WorkHourAccessProfile getProfileData();

    void updateLastRefreshTime(long lastRefreshTimeInMillis);

    long getLastRefreshTime();
}
