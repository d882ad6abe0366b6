package app.auth3

import com.jalvidor.common.logging.LogTags

/** Common tag for all OAuth identity validator log messages. */
internal val TAG: String = LogTags.prefixTag("OAuthIdVldtr")
