package validation

import android.util.Base64

/**
 * Tells whether a text is Base64 that decodes, as PurebredHelper asks of a stored signing key before
 * it compares it.
 */
object Base64Validator {

    /**
     * False for null or blank text and for text that Base64 cannot decode.
     */
    @JvmStatic
    fun isValid(value: String?): Boolean {
        if (value.isNullOrBlank()) {
            return false
        }
        return try {
            Base64.decode(value, Base64.DEFAULT)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
