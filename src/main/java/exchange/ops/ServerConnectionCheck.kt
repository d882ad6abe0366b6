package exchange.ops

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags

/**
 * Holds the log tag and the search text shared by the server connection check operation.
 */
object ServerConnectionCheck {

    private const val LOG_LEVEL = 1

    @Keep2
    private val LOG_TAG = LogTags.prefixTag("SerConnCheck")

    const val DUMMY_SEARCH_COMMAND = "DummyGalSearch"

    @JvmStatic
    fun getLogTag() = LOG_TAG
}
