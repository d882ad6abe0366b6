package app.calendar.event

import com.jalvidor.common.logging.LogTags
import v.k1_2

/**
 * Log tag for JS logging in the event display.
*/
object EventJsLogTag {
    @k1_2
    val logTag = LogTags.prefixTag("ClrParEveJS")
}
