package com.jalvidor.common.logging;

import annotations.NonNull2;

/**
 * Provides the logging TAG specifically for the RollingLog
 */
public final class RollingLogTag {
    /**
     * This is a fixed string, not built with LogTags.prefixTag like the other tags.
     */
    @NonNull2
    public static final String TAG = "Boxer RollingLog";
}
