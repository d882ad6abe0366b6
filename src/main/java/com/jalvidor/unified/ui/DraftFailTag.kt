package com.jalvidor.unified.ui

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for the draft failure handler
 */

object DraftFailTag {
    /**
     * One prefixed tag so the draft failure handler's log lines share a single tag.
     */
    val TAG = LogTags.prefixTag("DraftFailHdlr")
}
