/*
 * Holds the prefixed log tag that PreferenceDelegate uses for its messages.
 */
package app.prefs

import com.jalvidor.common.logging.LogTags

val LOG_TAG: String = LogTags.prefixTag("KPrefDelegate")
