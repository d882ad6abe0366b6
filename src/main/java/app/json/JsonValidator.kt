/*
 * Reports whether a string parses as a JSON object, returning false rather than throwing.
 */
package app.json

import androidx.annotation.RestrictTo
import org.json.JSONObject

class JsonValidator {
    companion object {

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @JvmStatic
        fun isValidJson(jsonString: String): Boolean {
            if ( jsonString.isEmpty() ) return false
            return try {
                // Only the constructor's parse is needed, and a top-level JSON array fails it as
                // well.
                JSONObject(jsonString)
                true
            }
            catch ( e: java.lang.Exception ) {
                false
            }
        }
    }
}
