/*
 * Holds one prefixed log tag, computed once on first use of the object.
 */
package app.exchange.sync

import com.jalvidor.common.logging.LogTags

public object EwsSyncLogTags {
    public val logTag: String = LogTags.prefixTag("EwsSyncHandler")
}
