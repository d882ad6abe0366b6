/*
 * Defines the package-wide log tag, which LockSafeSyncAdapter logs under.
 */
package app.locked.sync

import com.jalvidor.common.logging.LogTags

val TAG: String = LogTags.prefixTag("EmptyAdaptr")
