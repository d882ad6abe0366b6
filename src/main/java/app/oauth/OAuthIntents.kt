package app.oauth

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity
import app.logging11.Logger2
import app.logging11.Redactor
import net.openid.appauth.AuthState
import org.json.JSONException
import java.util.concurrent.TimeUnit

/**
 * Builds and parses the Intents exchanged with the OAuth authentication activities.
 */
object OAuthIntents {

    //
    // OAuth Authentication intent
    //

    // Callback handler codes. Cancel and errors use negative codes.
    const val RESULT_OK = 0
    /**
     * Failures are negative so callers can tell them apart from RESULT_OK with a sign check.
     */
    const val RESULT_CANCELED = -1
    const val RESULT_ERROR_TOKEN = -2
    const val RESULT_ERROR_PAYLOAD = -3
    const val RESULT_ERROR_STATE = -4

    // Result Extras in the callback intent

    // the provisioned email address
    const val EXTRA_PROVISIONED_EMAIL = "provisionedEmail"

    // the authenticated email address
    const val EXTRA_AUTHENTICATED_EMAIL = "authenticatedEmail"

    const val EXTRA_EMAIL_ADDRESS = "email_address"

    const val EXTRA_AUTH_REQUEST_TYPE = "com.jalvidor.email.oauthutils.authrequesttype"
    const val REQUEST_TYPE_OAUTH = 1
    const val REQUEST_TYPE_BASIC = 2

    // The oauth provider
    const val EXTRA_PROVIDER = "provider"

    // The resource url
    const val EXTRA_RESOURCE_URL = "resourceUrl"

    // The oauth base url
    const val EXTRA_OAUTH_BASE_URL = "oAuthBaseUrl"

    // Whether or not to send the result
    const val EXTRA_SEND_RESULT = "sendResult"

    /**
     *  A string representing the user's name.
     */
    const val EXTRA_USER_NAME = "userName"

    //***********************************************************
    // AuthState stores all token info + serializes to/from JSON
    //***********************************************************
    const val EXTRA_AUTH_STATE = "authState"

    //****************************
    // Separate token values
    //****************************

    /**
     * An access token.
     */
    const val EXTRA_ACCESS_TOKEN = "accessToken"

    /**
     * A refresh token.
     */
    const val EXTRA_REFRESH_TOKEN = "refreshToken"
    /**
     * The number of seconds until the access token expires
     */
    const val EXTRA_EXPIRES_IN = "expiresIn"
    const val DEFAULT_EXPIRES_IN = 0

    @JvmField
    val LOG_TAG: String = LogTags.prefixTag("OAuth")

    //
    // Parsing and generating helper methods
    //
    /**
     * Return a new Intent carrying the provisioned and the authenticated email address.
     * @param provisionedEmail  The provisioned email address
     * @param authenticatedEmail The email address that has been authenticated
     * @return The Intent with the email extras added to it
     */
    @JvmStatic
    fun buildEmailResultIntent(provisionedEmail: String, authenticatedEmail: String): Intent {
        return Intent()
            .putExtra(OAuthIntents.EXTRA_PROVISIONED_EMAIL, provisionedEmail)
            .putExtra(OAuthIntents.EXTRA_AUTHENTICATED_EMAIL, authenticatedEmail)
    }

    /**
     * From Java, this is a static method on OAuthIntents that takes the Intent as its first
     * argument.
     */
    @JvmStatic
    fun Intent.parseOAuthResult(): Oauth2Result {
        val serializedAuthState = getStringExtra(OAuthIntents.EXTRA_AUTH_STATE)

        // A missing or empty AuthState extra falls back to the separate token extras, so an empty
        // string is treated like an absent one.
        if (serializedAuthState != null && serializedAuthState.isNotEmpty()) {
            try {
                val authState = AuthState.jsonDeserialize(serializedAuthState)

                val expiration = authState.accessTokenExpirationTime
                val accessToken = authState.accessToken
                val refreshToken = authState.refreshToken

                if (expiration == null || accessToken == null || accessToken.isEmpty() || refreshToken.isNullOrEmpty()) {
                    throw IllegalArgumentException("Invalid payload for OAuth2 result, null tokens")
                }

                // Lifetime is the seconds left until the absolute expiry, truncated. For example,
                // an expiry 90,500 ms ahead gives 90, and an already expired token gives a
                // negative value.
                return Oauth2Result(
                    authState.accessToken,
                    authState.refreshToken,
                    TimeUnit.SECONDS.convert(
                        expiration - System.currentTimeMillis(),
                        TimeUnit.MILLISECONDS
                    ).toInt(),
                    serializedAuthState
                )
            } catch (e: JSONException) {
                // Only JSON errors are wrapped here, so every malformed payload, including missing
                // tokens, reaches callers as IllegalArgumentException.
                throw IllegalArgumentException("Invalid payload for OAuth2 result", e)
            }
        } else {
            val accessToken = getStringExtra(OAuthIntents.EXTRA_ACCESS_TOKEN)
            val refreshToken = getStringExtra(OAuthIntents.EXTRA_REFRESH_TOKEN)
            // A missing lifetime becomes 0 rather than failing the parse.
            val expiresIn = getIntExtra(OAuthIntents.EXTRA_EXPIRES_IN, OAuthIntents.DEFAULT_EXPIRES_IN)

            if (accessToken == null || accessToken.isEmpty() || refreshToken.isNullOrEmpty()) {
                throw IllegalArgumentException("Invalid payload for OAuth2 result, null tokens")
            }

            // This path has no serialized AuthState, so the result's authState is null.
            return Oauth2Result(accessToken, refreshToken, expiresIn, null)
        }
    }

    /**
     * Build an Intent carrying the OAuth2 tokens, their lifetime and whether to send the result.
     *
     * @param accessToken The OAuth2 access token {@link String}
     * @param refreshToken The OAuth2 refresh token {@link String}
     * @return The {@link Intent} containing the provided authentication values.
     */
    @JvmStatic
    fun buildTokenResultIntent(
        accessToken: String,
        refreshToken: String,
        expiresIn: Int,
        sendResult: Boolean = false
    ): Intent {
        return Intent()
            .putExtra(OAuthIntents.EXTRA_ACCESS_TOKEN, accessToken)
            .putExtra(OAuthIntents.EXTRA_REFRESH_TOKEN, refreshToken)
            .putExtra(OAuthIntents.EXTRA_EXPIRES_IN, expiresIn)
            .putExtra(OAuthIntents.EXTRA_SEND_RESULT, sendResult)
    }

    @JvmStatic
    fun buildAuthStateIntent(authState: AuthState): Intent {
        return Intent().putExtra(
            OAuthIntents.EXTRA_AUTH_STATE,
           authState.jsonSerializeString()
        )
    }

    @JvmStatic
    fun buildSendResultIntent(sendResult: Boolean = false): Intent {
        return Intent()
                .putExtra(OAuthIntents.EXTRA_SEND_RESULT, sendResult)
    }

    @JvmStatic
    @JvmOverloads
    fun createAuthIntent(
        context: Context,
        email: String,
        providerId: String,
        requestType: Int = OAuthIntents.REQUEST_TYPE_OAUTH,
        resourceUrl: String? = null,
        oauthBaseUrl: String? = null,
        sendResult: Boolean = false
    ): Intent {
        val googleName = context.getString(R.string.google_name)
        // The provider id is compared with the Google name ignoring case. Only that provider gets
        // OAuth2AuthenticationActivity.
        val clsName = if (googleName.equals(providerId, true)) {
            OAuth2AuthenticationActivity::class.java
        } else {
            OAuthAuthenticationActivity::class.java
        }

        val intent = Intent(context, clsName)
            .putExtra(OAuthIntents.EXTRA_EMAIL_ADDRESS, email)
            .putExtra(OAuthIntents.EXTRA_PROVIDER, providerId)
            .putExtra(OAuthIntents.EXTRA_AUTH_REQUEST_TYPE, requestType)
            .putExtra(OAuthIntents.EXTRA_USER_NAME, resolveUserName(email))
            .putExtra(OAuthIntents.EXTRA_SEND_RESULT, sendResult)

        // Both URLs are added together or not at all. If either one is null or empty, neither
        // extra is set.
        if (resourceUrl != null && resourceUrl.isNotEmpty() && oauthBaseUrl != null && oauthBaseUrl.isNotEmpty()) {
            intent.putExtra(OAuthIntents.EXTRA_OAUTH_BASE_URL, oauthBaseUrl)
            intent.putExtra(OAuthIntents.EXTRA_RESOURCE_URL, resourceUrl)
        }

        return intent
    }

    /** [createAuthIntent] with a request type, under the name the settings screen calls. */
    @JvmStatic
    fun createLoginIntentWithRequestType(context: Context, email: String, providerId: String, requestType: Int): Intent =
        createAuthIntent(context, email, providerId, requestType)

    /** [createAuthIntent] with the resource and OAuth base URLs, under the name the setup screens call. */
    @JvmStatic
    fun createLoginIntentWithUrls(
        context: Context,
        email: String,
        providerId: String,
        requestType: Int,
        resourceUrl: String?,
        oauthBaseUrl: String?
    ): Intent = createAuthIntent(context, email, providerId, requestType, resourceUrl, oauthBaseUrl)

    @JvmStatic
    @VisibleForTesting
    fun resolveUserName(email: String): String {
        val accountManager = AppComponent.get().getMdmConfig()
        val serverConfig = accountManager.getServerConfig(email)
        val accountSettings = accountManager.getAccountSettings(email)

        return if (serverConfig != null && accountSettings != null) {
            // The settings value picks the source: 1 uses clientId, 2 uses username, and any other
            // value or a missing field gives an empty string.
            when (accountSettings.retentionDays) {
                1 -> serverConfig.clientId ?: ""
                2 -> serverConfig.username ?: ""
                else -> ""
            }
        } else {
            // The email is redacted before logging. The fallback below returns the unredacted
            // email as the user name.
            Logger2.info(
                LOG_TAG,
                "Account settings not available for account %s",
                Redactor.redactString(email)
            )
            email
        }
    }

    /**
     * authState holds the serialized JSON only when the result was parsed from an AuthState extra.
     */
    data class Oauth2Result(
        @JvmField val accessToken: String?,
        @JvmField val refreshToken: String?,
        @JvmField val expiresIn: Int,
        @JvmField val authState: String?
    )
}
