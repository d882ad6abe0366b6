/*
 * Holds the log tag, the unregistration reason codes and texts, and the ENS failure messages, plus
 * a helper that hashes values before they are logged. Several codes share a value:
 * REASON_CODE_NONE and REASON_CODE_NONE_ALT are both 0, and REASON_CODE_CONFIG_DISABLED and
 * REASON_CODE_CONFIG_ALT are both 2. Because of this, a when over them matches whichever branch
 * lists the value first.
 */
package app.push.ens

import app.di4.AppComponent
import com.jalvidor.common.logging.LogTags
import hashing.HashFunctions
import java.nio.charset.Charset

object EnsStrings {
    /**
     * Built once, when the object is first accessed, by prefixing the tag through LogTags.
     */
    val LOG_TAG: String = LogTags.prefixTag("EnsTracker")
    internal const val REASON_ENTERPRISE_WIPE = "enterprise wipe"
    internal const val REASON_ACCOUNT_REMOVED = "account removed"
    internal const val REASON_UNKNOWN = "unknown reason"
    internal const val REASON_CODE_NONE = 0
    internal const val REASON_CODE_NONE_ALT = 0x0
    internal const val REASON_CODE_USER_DISABLED = 0x1
    internal const val REASON_CODE_CONFIG_DISABLED = 0x2
    internal const val REASON_CODE_ENTERPRISE_WIPE = 0x3
    internal const val REASON_CODE_ACCOUNT_REMOVED = 0x4
    /**
     * Same value as REASON_CODE_CONFIG_DISABLED; getUnregistrationReason matches on this name.
     */
    internal const val REASON_CODE_CONFIG_ALT = 0x2
    internal const val NIL_VALUE = "nil"
    internal const val MSG_SUBSCRIPTION_OR_DB_ERROR = "error occurred either during subscription or updating server db"
    internal const val MSG_UPDATE_DB_FAILED = "failed to update server db"
    internal const val MSG_DEVICE_RECORD_MISSING = "a device record doesn't exist"
    /**
     * Takes exactly one integer argument for %d.
     */
    internal const val MSG_UNKNOWN_REASON_FORMAT = "Unknown reason: %d"
    internal const val MSG_SERVER_VERSION_UNSUPPORTED = "current ens server version is not supported"
    internal const val MSG_TOKEN_EMPTY = "ens token is empty"
    internal const val MSG_CREDENTIALS_LOCKED = "encrypted credentials not present when db is locked"
    internal const val MSG_ACCOUNT_NOT_FOUND = "Account not found in db during ens registration"
    internal const val MSG_PUBLIC_KEY_FETCH_FAILED = "ens public key fetch failed"

    internal const val MSG_CREDENTIALS_MISSING_PREFS = "ens encrypted credentials not present " +
            "in insecure preferences"
    internal const val MSG_USERNAME_NULL = "Username is null"
    internal const val MSG_PASSWORD_UNAVAILABLE = "Password unavailable"
    internal const val MSG_DEVICE_ID_NULL = "Device Id is null"
    internal const val MSG_CBA_INFO_INCOMPLETE = "CBA certificate info is incomplete"
    internal const val MSG_OAUTH_NULL = "OAuth credentials are null"
    internal const val MSG_ACCESS_TOKEN_MISSING = "Access token is missing"
    internal const val MSG_REFRESH_TOKEN_MISSING = "Refresh token is missing"
    internal const val MSG_REFRESH_EXPIRY_INVALID = "Invalid refresh token expiration time"
    const val MSG_AUTH_EXCEPTION = "Authentication exception while registering for ENS"

    internal const val MSG_ENCRYPTED_CREDENTIALS_EMPTY = "Encrypted credentials is null or empty"
    internal const val MSG_UNMANAGED_ACCOUNT = "ens registration attempted for unmanaged account"
    internal const val MSG_INVALID_AUTH_TYPE = "ens registration attempted for " +
            "invalid authentication type"
    internal const val MSG_EMPTY_EMAIL = "Empty Email id"
    internal const val MSG_HOSTAUTH_MISSING = "HostAuth missing"
    const val MSG_ACCOUNT_NOTIFY_DISABLED = "ens configuration key AccountNotifyPush is set to false"
    const val MSG_USER_DISABLED_PUSH = "user has disabled push"
    @JvmStatic
    fun encodeIfLoggable(stringToEncode : String?) : String {
        val cs = AppComponent.get().connectionStatus()
        return if (cs.isLoggingAllowed() || cs.isVerboseLoggingAllowed()) {
            stringToEncode.let {
                // isNullOrEmpty lets the compiler treat it as non-null for isBlank; a
                // whitespace-only string such as "  " also yields NIL_VALUE.
                if (it.isNullOrEmpty() || it.isBlank())
                    NIL_VALUE
                else {
                    // The hash is computed over the string's bytes in the default charset and
                    // returned through toString.
                    HashFunctions.keyHash().hashString(it, Charset.defaultCharset()).toString()
                }
            }
        } else {
            NIL_VALUE
        }
    }
}
