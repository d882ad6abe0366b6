/*
 * Gson-mapped request carrying a user id, email, push token, last-message timestamp and a generic
 * payload, plus a validation check. The validate method runs every check rather than stopping at
 * the first failure, so one call logs all problems under the caller's tag.
 */
package app.zoom

import app.logging11.Logger2 as Logger
import com.google.gson.annotations.SerializedName

/**
 * T is declared out, so a request with a subtype payload can be passed where a supertype payload
 * is expected.
 */
data class ZoomAccessTokenRequestDTO<out T>(
    @SerializedName("userId") val userId: String,
    @SerializedName("email") val email: String,
    @SerializedName("pushToken") val pushToken: String,
    @SerializedName("lastMessageDateUnixMillis") val lastMessageDateUnixMillis: Long,
    @SerializedName("zoom") val zoom: T
) {
    companion object {
        const val ENS_USER_ID_EMPTY_MESSAGE = "ZOOM: ENS userID is empty, ENS wasn't registered"
        const val ENS_PUSH_TOKEN_EMPTY_MESSAGE = "ZOOM: ENS pushToken is empty, firebase wasn't registered"
        const val LAST_MESSAGE_DATE_EMPTY_MESSAGE = "ZOOM: lastMessageDateUnixMillis is empty, user doesn't have emails"
    }

    /**
     * Проверяет, что запрос валиден - не содержит пустых данных, и пишет в лог каждую найденную проблему
     *
     * @return `true`, если запрос валиден, `false` в противном случае
     */
    fun validate(tag: String): Boolean {
        var isValid = true

        if (userId.isEmpty()) {
            Logger.error(tag, ENS_USER_ID_EMPTY_MESSAGE)
            isValid = false
        }

        if (pushToken.isEmpty()) {
            Logger.error(tag, ENS_PUSH_TOKEN_EMPTY_MESSAGE)
            isValid = false
        }

        // Only zero counts as missing; negative values pass, and email is never checked.
        if (lastMessageDateUnixMillis == 0L) {
            Logger.error(tag, LAST_MESSAGE_DATE_EMPTY_MESSAGE)
            isValid = false
        }

        return isValid
    }
}
