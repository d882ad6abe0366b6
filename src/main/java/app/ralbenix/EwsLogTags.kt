/*
 * Holds EWS logging tags: two plain constants, plus API and delegate tags built once through
 * LogTags.prefixTag and read through getters.
 */
package app.ralbenix

import com.jalvidor.common.logging.LogTags

/**
 * Tags used for various EWS logging.
 */
object EwsLogTags {
    const val emailTag = "Email"
    const val calendarTag = "Calendar"
    private val delegateTag = LogTags.prefixTag("EwsDelegate")
    private val apiTag = LogTags.prefixTag("EwsAPI")

    fun getApiTag(): String {
        return apiTag
    }

    fun getDelegateTag(): String {
        return delegateTag
    }
}
