package app

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.diagnostic2.ErrorRecorder
import app.diagnostic2.HmacStateReporter
import com.ws1.diagnostic.state.HMACStates
import com.ws1.diagnostic.storage.DiagnosticDataStore
import diagnostic.keys.SecurityStatusKeys

/**
 * The [ErrorRecorder] the SDK module hands out: keeps the last Play Integrity verdict in the
 * diagnostic store under the keys the DeviceSecurityStatus task reads back (the compromised code
 * or the result code, and the time of the check, which both share).
 */
internal class DiagnosticErrorRecorder(private val dataStore: DiagnosticDataStore) : ErrorRecorder {

    override fun recordTamper(compromisedCode: Int) {
        dataStore.updateAsync {
            this[SecurityStatusKeys.playIntegrityCompromisedCode()] = compromisedCode
            this[SecurityStatusKeys.playIntegrityTimestamp()] = System.currentTimeMillis()
        }
    }

    override fun recordClear(resultCode: Int) {
        dataStore.updateAsync {
            this[SecurityStatusKeys.playIntegrityResultCode()] = resultCode
            this[SecurityStatusKeys.playIntegrityTimestamp()] = System.currentTimeMillis()
        }
    }
}

/**
 * The [HmacStateReporter] the SDK module hands out: keeps the outcome of the last HMAC-signed
 * request in the diagnostic store (its [HMACStates] name and time, with what each outcome
 * reports: the correlation id, the refused request's connection and signed body, the HTTP status
 * that led to a token refresh).
 */
internal class DiagnosticHmacStateReporter(private val dataStore: DiagnosticDataStore) : HmacStateReporter {

    override fun recordSuccess(correlationId: String?, timestamp: Long) {
        dataStore.updateAsync {
            this[STATE] = HMACStates.SUCCESS.name
            this[TIMESTAMP] = timestamp
            if (correlationId != null) this[CORRELATION_ID] = correlationId else remove(CORRELATION_ID)
        }
    }

    override fun recordFailure(url: String, correlationId: String?, signatureBody: String?, timestamp: Long) {
        dataStore.updateAsync {
            this[STATE] = HMACStates.FAILURE.name
            this[TIMESTAMP] = timestamp
            this[FAILURE_URL] = url
            if (correlationId != null) this[CORRELATION_ID] = correlationId else remove(CORRELATION_ID)
            if (signatureBody != null) this[SIGNATURE_BODY] = signatureBody else remove(SIGNATURE_BODY)
        }
    }

    override fun recordRefresh(statusCode: Int, timestamp: Long) {
        dataStore.updateAsync {
            this[STATE] = HMACStates.REFRESH_ATTEMPTED.name
            this[TIMESTAMP] = timestamp
            this[REFRESH_STATUS_CODE] = statusCode
        }
    }

    private companion object {
        val STATE = stringPreferencesKey("hmac_state")
        val TIMESTAMP = longPreferencesKey("hmac_state_timestamp")
        val CORRELATION_ID = stringPreferencesKey("hmac_correlation_id")
        val FAILURE_URL = stringPreferencesKey("hmac_failure_url")
        val SIGNATURE_BODY = stringPreferencesKey("hmac_signature_body")
        val REFRESH_STATUS_CODE = intPreferencesKey("hmac_refresh_status_code")
    }
}
