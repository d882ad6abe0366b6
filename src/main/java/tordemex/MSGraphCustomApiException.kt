/*
 * Kiota API exception built from a message and response status code.
 */
package tordemex

import com.microsoft.kiota.ApiException

class MSGraphCustomApiException(statusCode: Int, messageString: String) : ApiException(messageString) {
    init {
        setResponseStatusCode(statusCode)
    }
}
