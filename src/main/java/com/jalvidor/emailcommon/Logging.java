package com.jalvidor.emailcommon;

import com.jalvidor.common.logging.LogTag;

/**
 * Class that contains references to development and quality assurance logging values.
 *
 */
public class Logging {

    public static final String LOG_TAG = LogTag.getLogTag();

    /**
     * Compile-time constants, so code guarded by these false flags never runs.
     */
    public static final boolean LOGD = false;

    public static final boolean DEBUG_SENSITIVE = false;

    public static final boolean DEBUG_LIFECYCLE = false;
}
