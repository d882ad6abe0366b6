/*
 * Defines the package-level log tag used by RevocationUpgradeDelegate's messages.
 */
package app.upgrade

import com.jalvidor.common.logging.LogTags

val logTag: String = LogTags.prefixTag("CertRevocation")
