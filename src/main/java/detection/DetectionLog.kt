package detection

import logging.Logger

/**
 * The root-detection service's log. A level-less line logs at info.
 */
object DetectionLog {

    @JvmStatic
    fun log(tag: String, message: String) = Logger.info(tag, "%s", message)
}
