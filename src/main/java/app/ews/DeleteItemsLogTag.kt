/*
 * Provides one prefixed log tag shared by the delete-items handler.
 */
package app.ews

import com.jalvidor.common.logging.LogTags

object DeleteItemsLogTag {
    val logTag: String = LogTags.prefixTag("EwsDltItmHndlr")
}
