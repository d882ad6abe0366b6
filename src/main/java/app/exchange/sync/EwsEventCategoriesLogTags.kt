package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/**
 * Internal logging tag holder for Ews event categories handling
 */
object EwsEventCategoriesLogTags {
    /**
     * This tag is used for the failure log in EventCategoriesFetcher.
     */
    internal val logTag: String = LogTags.prefixTag("EwsEvntCtgrsHndlr")
}
