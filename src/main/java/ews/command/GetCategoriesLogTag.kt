/*
 * Holds the shared log tag for the categories command.
 */
package ews.command

import com.jalvidor.common.logging.LogTags

internal object GetCategoriesLogTag {
    val logTag = LogTags.prefixTag("EwsGetCtgrsCmd")
}
