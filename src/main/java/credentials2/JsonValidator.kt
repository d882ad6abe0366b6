package credentials2

import androidx.annotation.RestrictTo
import org.json.JSONObject

internal class JsonValidator {
    /**
     * @hide
     */
    companion object {

        /**
         * Returns whether the provided string can be parsed as a JSON object.
         */
        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        fun isValidJson(jsonString: String): Boolean {
            // An empty string is rejected before any parsing.
            if (jsonString.isEmpty()) {
                return false
            }

            // Any parse failure returns false, and so does a valid JSON array, since only objects
            // are accepted.
            try {
                JSONObject(jsonString)
            } catch (e: Exception) {
                // swallow this error
                return false
            }

            return true
        }
    }
}
