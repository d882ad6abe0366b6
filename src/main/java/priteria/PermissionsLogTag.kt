/*
 * Defines the shared log tag used by the delegate permissions manager.
 */
package priteria

import com.jalvidor.common.logging.LogTags

val logTag: String = LogTags.prefixTag("DelegPermDS")
