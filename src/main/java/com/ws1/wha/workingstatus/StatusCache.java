package com.ws1.wha.workingstatus;

import annotations.NonNull;
import annotations.Nullable;

/** Manages the caching and retrieval of work status. */
public interface StatusCache {
    void persist(@NonNull WorkingStatusResponse response);

    void clear();

    /**
     * May return null. ModelKt.isValid treats null as invalid, so the result can be passed to it
     * directly.
     */
    @Nullable
    WorkingStatusResponse get();
}
