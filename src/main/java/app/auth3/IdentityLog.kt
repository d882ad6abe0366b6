/*
 * Holds the prefixed log tag used by IdentityExtractor's debug and warning messages.
 */
package app.auth3

import com.jalvidor.common.logging.LogTags

object IdentityLog {

    val logTag: String = LogTags.prefixTag("AuthIdExtractor")

}
