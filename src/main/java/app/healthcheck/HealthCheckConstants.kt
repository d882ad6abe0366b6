/*
 * Holds the log tag and unset sentinel values shared by health checkers.
 */
package app.healthcheck

import com.jalvidor.common.logging.LogTags

/**
 * Constants
 *
 */
object HealthCheckConstants {
    val TAG = LogTags.prefixTag("HealthChecker")
    val UNSET_VALUE: Long = -1L
    val UNSET_TIME = -1L
}
