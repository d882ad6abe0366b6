package com.ws1.wha.worker;

import com.ws1.wha.model.WorkHourAccessProfile;

import kotlin.coroutines.Continuation;

import annotations.NonNull;
import annotations.Nullable;

/**
 * The interface defines the mechanism to fetch the work hour access profile and the worker status.
 */
public interface WorkHoursAccessProvider {

    /**
     * Whether the application block UI may block the application partially.
     * <p><code>true</code> to partially block restricted Application.</p>
     * <p><code>false</code> to fully block restricted Application.</p>
     */
    @Nullable
    Object isPartialBlockAllowed(@NonNull Continuation<? super Boolean> continuation);

    /**
     * Fetch the work hour access profile.
     * @return {@link WorkHourAccessProfile}
     */
    @Nullable
    Object fetchWorkHourAccessProfile(@NonNull Continuation<? super WorkHourAccessProfile> continuation);

    /**
     * Fetch the current worker status.
     * @param forceRefresh If true, ignores any cached results.
     * @return {@link WorkerStatus}
     */
    @Nullable
    Object fetchWorkerCurrentStatus(boolean forceRefresh, @NonNull Continuation<? super WorkerStatus> continuation);
}
