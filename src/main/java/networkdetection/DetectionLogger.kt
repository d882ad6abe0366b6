package networkdetection

/**
 * Where the network-detection code writes its log lines (the app routes them to its own logger:
 * app.network.sampling.PrefixedLogger, passed to NetworkDetector.startSampling). Each message is a
 * format string with its arguments.
 */
interface DetectionLogger {

    fun logVerbose(tag: String, format: String, vararg args: Any?)

    fun logInfo(tag: String, format: String, vararg args: Any?)

    fun logDebug(tag: String, format: String, vararg args: Any?)

    fun logError(tag: String, format: String, vararg args: Any?)
}
