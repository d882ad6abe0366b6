package app.network.sampling

import com.jalvidor.common.logging.LogTags
import logging.Logger
import networkdetection.DetectionLogger

/**
 * Routes DetectionLogger output to Logger, passing every tag through LogTags.prependLogTag first.
 */
class PrefixedLogger: DetectionLogger {
    override fun logVerbose(tag: String, format: String, vararg args: Any?) {
        Logger.verbose(LogTags.prependLogTag(tag), format, *args)
    }

    override fun logInfo(tag: String, format: String, vararg args: Any?) {
        Logger.info(LogTags.prependLogTag(tag), format, *args)
    }

    override fun logDebug(tag: String, format: String, vararg args: Any?) {
        Logger.debug(LogTags.prependLogTag(tag), format, *args)
    }

    /**
     * Errors are sent at Logger.wtf level, not a plain error level.
     */
    override fun logError(tag: String, format: String, vararg args: Any?) {
        Logger.wtf(LogTags.prependLogTag(tag), format, *args)
    }
}
