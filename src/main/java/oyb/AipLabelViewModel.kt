package oyb

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the SDK start-up records in com.ws1.diagnostic.storage.DiagnosticDataStore, written by
 * app.diagnostic2.SdkFlowDiagnostics (login failure, OpenSSL load, secure database opening) and
 * app.diagnostic2.DiagnosticStateRecorder (client certificates, status, flag).
 */
object AipLabelViewModel {

    /** The reason of the last SDK login failure. */
    @JvmStatic
    fun loginErrorCodeKey(): Preferences.Key<String> = stringPreferencesKey("sdk_login_error_code")

    /** The message of the last SDK login failure. */
    @JvmStatic
    fun loginErrorMessageKey(): Preferences.Key<String> = stringPreferencesKey("sdk_login_error_message")

    /** How long (ms) the OpenSSL library load took; 0 when its start is unknown. */
    @JvmStatic
    fun openSslElapsedKey(): Preferences.Key<Long> = longPreferencesKey("sdk_openssl_elapsed")

    /** When the OpenSSL library load started (ms since the epoch); 0 when unknown. */
    @JvmStatic
    fun openSslStartKey(): Preferences.Key<Long> = longPreferencesKey("sdk_openssl_start")

    /** The load state of the OpenSSL library, by name. */
    @JvmStatic
    fun openSslStateKey(): Preferences.Key<String> = stringPreferencesKey("sdk_openssl_state")

    /** The error of the OpenSSL library load, "N/A" when none. */
    @JvmStatic
    fun openSslMessageKey(): Preferences.Key<String> = stringPreferencesKey("sdk_openssl_message")

    /** How long (ms) the secure database took to open; 0 when its start is unknown. */
    @JvmStatic
    fun secureDbElapsedKey(): Preferences.Key<Long> = longPreferencesKey("sdk_secure_db_elapsed")

    /** When the secure database opening started (ms since the epoch); 0 when unknown. */
    @JvmStatic
    fun secureDbStartKey(): Preferences.Key<Long> = longPreferencesKey("sdk_secure_db_start")

    /** The state of the secure database opening, by name. */
    @JvmStatic
    fun secureDbStateKey(): Preferences.Key<String> = stringPreferencesKey("sdk_secure_db_state")

    /** Whether the client certificates are valid, by state name. */
    @JvmStatic
    fun clientCertsStatusKey(): Preferences.Key<String> = stringPreferencesKey("client_certs_status")

    /** When the client certificates were last checked (ms since the epoch). */
    @JvmStatic
    fun clientCertsTimestampKey(): Preferences.Key<Long> = longPreferencesKey("client_certs_timestamp")

    /** How many client certificate aliases were found. */
    @JvmStatic
    fun clientCertsCountKey(): Preferences.Key<Int> = intPreferencesKey("client_certs_count")

    /** The last recorded status, by state name. */
    @JvmStatic
    fun statusStatusKey(): Preferences.Key<String> = stringPreferencesKey("status_status")

    /** When the status was last recorded (ms since the epoch). */
    @JvmStatic
    fun statusTimestampKey(): Preferences.Key<Long> = longPreferencesKey("status_timestamp")

    /** The count recorded with the status. */
    @JvmStatic
    fun statusCountKey(): Preferences.Key<Int> = intPreferencesKey("status_count")

    /** The recorded flag. */
    @JvmStatic
    fun booleanFlagKey(): Preferences.Key<Boolean> = booleanPreferencesKey("boolean_flag")
}
