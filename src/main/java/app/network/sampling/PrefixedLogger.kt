/*
 * Implements DetectionLogger for network detection code. The verbose, info and debug methods
 * forward the format and arguments unchanged to the matching Logger level, spreading the vararg
 * array with *.
 */
package app.network.sampling

import com.jalvidor.common.logging.LogTags
import logging.Logger
import networkdetection.DetectionLogger

/**
 * Routes DetectionLogger output to Logger, passing every tag through LogTags.prefixTag first.
 */
class PrefixedLogger: DetectionLogger {
    override fun logVerbose(tag: String, format: String, vararg args: Any?) {
        Logger.verbose(LogTags.prefixTag(tag), format, *args)
    }

    override fun logInfo(tag: String, format: String, vararg args: Any?) {
        Logger.info(LogTags.prefixTag(tag), format, *args)
    }

    override fun logDebug(tag: String, format: String, vararg args: Any?) {
        Logger.debug(LogTags.prefixTag(tag), format, *args)
    }

    /**
     * Errors are sent to Logger.wtf.
     */
    override fun logError(tag: String, format: String, vararg args: Any?) {
        Logger.wtf(LogTags.prefixTag(tag), format, *args)
    }
}
