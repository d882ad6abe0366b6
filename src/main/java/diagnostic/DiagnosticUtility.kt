package diagnostic

import app.util2.Logger2
import com.ws1.diagnostic.model.DiagnosticState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Constants
 */
const val SEGMENT_ERROR_CODE = "INVALID_HMAC_SEGMENT_ERROR"
const val EMPTY_TOKEN_CODE = "INVALID_HMAC_TOKEN_EMPTY"
const val LOG_TAG = "DiagnosticUtility"

/**
 * Extension function to convert Boolean to DiagnosticState
 */
internal fun Boolean.toDiagnosticState(): DiagnosticState =
    if (this) DiagnosticState.PASSED else DiagnosticState.FAILED

/**
 * Extension property to check if a String is neither blank nor empty
 */
internal val String.isNotNullOrEmpty: Boolean
    get() = this.isNotBlank() && this != ""

/**
 * Extension function to mask HMAC token displaying first and last segments
 */
internal fun String?.maskHmacToken(): String {
    if (this.isNullOrEmpty()) {
        Logger2.debug(LOG_TAG, "Invalid HMAC format - Token null or empty")
        return EMPTY_TOKEN_CODE
    }

    val segments = this.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return if (segments.size > 2) {
        "${segments[0]}-****-${segments[segments.size - 1]}"
    } else {
        Logger2.debug(LOG_TAG, "Invalid HMAC format - segment error")
        SEGMENT_ERROR_CODE
    }
}

/**
 * Extension function to convert Boolean to enabled/disabled text
 */
internal fun Boolean?.toEnabledLabel(): String = when (this) {
    true -> "Enabled"
    false -> "Disabled"
    else -> ""
}

internal fun Long.formatTimestamp(): String {
    return if (this != 0L) {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(this))
    } else {
        ""
    }
}
