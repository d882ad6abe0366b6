package com.jalvidor.common.app;

/**
 * Constants used when upgrading the app.
 */
public final class AppUpgradeConstants {
    /** File creation mode for the most restrictive access. */
    public static final int FILE_MODE_NONE = 0;
    /** File creation mode for owner-only access. */
    public static final int FILE_MODE_OWNER_ONLY = 0700;

    // No instances.
    private AppUpgradeConstants() {}
}
