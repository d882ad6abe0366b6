package diagnostics

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ws1.diagnostic.storage.DiagnosticDataStore

/**
 * Keeps the outcome of the last console API response for the diagnostics, as the HMAC state
 * reporter of the SDK module keeps the last signed request's: the SDK's settings fetch
 * (SettingsProvider) looks it up through the SDK module and reports each response it got.
 */
class ApiResponseTracker(private val dataStore: DiagnosticDataStore) {

    /**
     * A console API call was answered.
     *
     * @param correlationId the connection's correlation id, empty when it had none
     * @param success whether the response was a success for the caller
     * @param statusCode the HTTP status of the response
     * @param failureCode the secure channel's failure code of the exchange
     */
    fun reportApiResponse(correlationId: String, success: Boolean, statusCode: Int, failureCode: Int) {
        dataStore.updateAsync {
            this[CORRELATION_ID] = correlationId
            this[SUCCESS] = success
            this[STATUS_CODE] = statusCode
            this[FAILURE_CODE] = failureCode
            this[TIMESTAMP] = System.currentTimeMillis()
        }
    }

    private companion object {
        val CORRELATION_ID = stringPreferencesKey("api_response_correlation_id")
        val SUCCESS = booleanPreferencesKey("api_response_success")
        val STATUS_CODE = intPreferencesKey("api_response_status_code")
        val FAILURE_CODE = intPreferencesKey("api_response_failure_code")
        val TIMESTAMP = longPreferencesKey("api_response_timestamp")
    }
}
