/*
 * Holds the prefixed log tag that CaltaNexManager uses for all of its logging.
 */
package app.upgrade2

import com.jalvidor.common.logging.LogTags

internal object CaltaNexLog {

    val logTag = LogTags.prefixTag("BannerUpgrMgr")
}
