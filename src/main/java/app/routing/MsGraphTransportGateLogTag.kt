package app.routing

import com.jalvidor.common.logging.LogTags

/**
 * Log tag used by [GraphRouter], the gate that decides between EWS and MS Graph.
 */
internal object MsGraphTransportGateLogTag {
    /**
     * Computed once, on first access to this object, so every log line from the gate carries the
     * same tag.
     */
    val logTag: String = LogTags.prefixTag("MSGraphTranspGate")
}
