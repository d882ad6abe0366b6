package email.exchange.sync

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags

object ServicePoolConstants {

    /**
     * 60,000 ms, one minute. It is converted to Long in the pool constructor.
     */
    const val IDLE_TIMEOUT_MS = 1 * 60 * 1000

    const val CORE_SIZE = 2
    const val MAX_SIZE = 5

    const val BORROW_TIMEOUT_MINUTES = 2L

    /**
     * Busy services working longer than [LEAK_THRESHOLD_MS] are logged as leaked; they are not closed.
     */
    const val LEAK_THRESHOLD_MS = 1 * 60 * 1000L


    @Keep2
    val LOG_TAG = LogTags.prefixTag("EwsServicePool")
}
