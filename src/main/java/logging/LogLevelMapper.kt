package logging

import com.vmware.roswell.framework.logging.LogLevels

/**
 * The name of an android.util.Log level (4 = INFO ...), as the SDK log upload sends it; the tree's
 * LogLevels holds the level names.
 */
object LogLevelMapper {

    @JvmStatic
    fun toName(level: Int): String = LogLevels.getLevelName(level)
}
