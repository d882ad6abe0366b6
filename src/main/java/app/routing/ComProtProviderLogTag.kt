package app.routing

import com.jalvidor.common.logging.LogTags

/**
 * Log tag used when routing requests between the EWS and MS Graph APIs.
 */
internal object ComProtProviderLogTag {
    /**
     * Shared by the router for both the routed and the rejected log lines.
     */
    val logTag: String = LogTags.prefixTag("ComProtProvider")
}
