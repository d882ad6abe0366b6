/*
 * Holds the package-level log tag that EventTimer's event logging resolves to.
 */
package app.prefs

import com.jalvidor.common.logging.LogTags

internal val tag: String = LogTags.prefixTag("Profile")
