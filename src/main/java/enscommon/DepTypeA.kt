package enscommon

import com.jalvidor.common.logging.LogTags
import java.util.regex.Pattern

/**
 * What the ENS operations share: their log tag and the form of the ENS server's version string,
 * "major[.minor[.more]]" (group 1 the major number, group 2 the minor one, null when absent).
 */
object DepTypeA {

    private val TAG = LogTags.prefixTag("ENS")

    private val VERSION_PATTERN: Pattern = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.\\d+)*")

    @JvmStatic
    fun tag(): String = TAG

    @JvmStatic
    fun versionPattern(): Pattern = VERSION_PATTERN
}
