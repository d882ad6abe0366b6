package app.ralbenix

import com.jalvidor.common.logging.LogTags

/**
 * Tags used for logging EWS Response result.
 */
object EwsRespTags {
    private val logTag = LogTags.prefixTag("EwsResp")

    fun getLogTag(): String {
        return logTag
    }
    /**
     * -1 lies outside the HTTP status range, so it cannot match a real response.
     */
    const val noStatusCode = -1
}
