/*
 * Provides one prefixed log tag shared by the create-items handler's messages.
 */
package app.ews

import com.jalvidor.common.logging.LogTags

object CreateItemsLogTag {
    val logTag: String = LogTags.prefixTag("EwsCrtItmHndlr")
}
