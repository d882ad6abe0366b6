/*
 * Holds the prefixed log tag shared by AuthTokenRouter's debug and warning messages.
 */
package app.auth3

import com.jalvidor.common.logging.LogTags

object AuthTokenLog {

    val logTag: String = LogTags.prefixTag("AuthTokenMgr")

}
