package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

/**
 * Shared log tag: "EwsRalbeNix" with the common LogTags prefix.
 */
object EwsRalbeNixLog {
    val TAG: String = LogTags.prefixTag("EwsRalbeNix")
}
