package app.ews

import com.jalvidor.common.logging.LogTags

/**
 * A class that hold [EwsUpdateItemsHandler] log tag.
 *
 */
object EwsUpdateItemsLogTag {
    /**
     * Built once on first access and shared by every log call.
     */
    val TAG: String = LogTags.prefixTag("EwsUpdItmHndlr")
}
