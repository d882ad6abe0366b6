/*
 * Supplies the prefixed log tag used by health check screen logging.
 */
package healthcheck

import com.jalvidor.common.logging.LogTags

internal object HealthCheckLogTag {
    val TAG = LogTags.prefixTag("HealthCheckFrag")
}
