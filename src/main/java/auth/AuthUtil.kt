package auth

import android.content.Context
import app.logging11.Logger2
import com.jalvidor.auth.AuthType
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Credential
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.jvm.JvmStatic
import net.openid.appauth.AuthState
import org.json.JSONException
import com.google.gson.annotations.SerializedName

/**
 * A helper class of Auth, containing credential and account handling
 */
object AuthUtil {

    private val LOG_TAG = LogTags.prefixTag("AuthUtil")

    fun buildAccountKey(authType: AuthType, userEmail: String) : String {
        // Joins authType.name and the email with a colon; getCredential looks credentials up by
        // this exact string.
        return "${authType.name}:$userEmail"
    }

    fun getCredential(context: Context, authType: AuthType, userEmail: String): Credential? {
        return Credential.findByKey(context, buildAccountKey(authType, userEmail))
    }

    /**
     * An expiration equal to the current time already counts as expired.
     */
    fun isCredentialExpired(credential: Credential) =  credential.expiration <= System.currentTimeMillis()

    /**
     * Return the account id for a given email
     */
    fun getAccountId(context: Context, userEmail: String): Long {
        return Account.getIdByEmailAddress(context, userEmail)
    }

    /**
     * Deserializes an AuthState object from the provided JSON string, if present.
     * Returns the deserialized object, or null if json is null or malformed.
     * @see [AuthState.jsonDeserialize]
     */
    fun parseAuthState(json: String?) : AuthState? {
        if (json == null) return null
        // Only JSONException is caught; other exceptions from deserialization reach the caller.
        try {
            return AuthState.jsonDeserialize(json)
        } catch (e: JSONException) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Malformed AuthState JSON saved")
        }
        return null
    }

    /**
     * An object for parsing an Oauth error from JSON.
     */
    data class OauthError(
        @SerializedName("error") val error: String?,
        @SerializedName("error_description") val errorDescription: String? = null,
        @SerializedName("error_codes") val errorCodes: List<String>? = null)

    /**
     * Lets Java callers use this as a static method.
     */
    @JvmStatic
    fun parseOauthError(jsonData: String): OauthError? {
        try {
            // Gson returns null for empty input as well, so callers must handle null even for
            // valid calls.
            return Gson().fromJson(jsonData, OauthError::class.java)
        } catch (e: JsonSyntaxException) {
            Logger2.errorWithThrowable(LOG_TAG, e,
                "Exception in parsing JSON. Likely not valid json.")
        }
        return null
    }
}
