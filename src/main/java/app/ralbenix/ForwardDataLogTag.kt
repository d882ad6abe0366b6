/*
 * Defines the prefixed log tag shared by forward-data logging.
 */
package app.ralbenix

import com.jalvidor.common.logging.LogTags

val fwdDataLogTag: String = LogTags.prefixTag("FwdData")
