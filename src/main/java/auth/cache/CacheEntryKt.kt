/*
 * Extension helpers build and update CacheEntry values: fromCredential creates one from a
 * Credential, withTokens and withAuthState return modified copies, and toAuthState parses the
 * stored JSON back into an AppAuth AuthState.
 */
@file:JvmName("CacheEntryKt")

package auth.cache

import com.jalvidor.emailcommon.provider.Credential
import logging.LogUtils
import net.openid.appauth.AuthState
import app.oauth.OAuthIntents
import org.json.JSONException
import source.RequestSource

/**
 * Returns a copy with new token fields only; providerId, resource and the stored authState string
 * stay unchanged.
 */
fun CacheEntry.withTokens(
    accessToken: String?,
    refreshToken: String?,
    expirationTime: Long
): CacheEntry {
    return this.copy(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expirationTime = expirationTime
    )
}

fun CacheEntry.withAuthState(
    accessToken: String?,
    refreshToken: String?,
    expirationTime: Long,
    authState: AuthState?
): CacheEntry {
    // The AuthState is stored as its JSON string; a null AuthState clears the stored state instead
    // of keeping the old one.
    return this.copy(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expirationTime = expirationTime,
        authState = authState?.jsonSerializeString()
    )
}

fun CacheEntry.toAuthState(): AuthState? {
    return if (authState.isNullOrEmpty()) {
        null
    } else {
        try {
            AuthState.jsonDeserialize(authState)
        } catch (e: JSONException) {
            LogUtils.e(
                OAuthIntents.LOG_TAG,
                e,
                "Failed to deserialize AuthState for account [%d]",
                accountId
            )
            // Malformed JSON is logged with the account id and returns null, the same result as
            // having no stored state.
            null
        }
    }
}

/**
 * Accepts a null entry: the safe call yields null, isNullOrEmpty is true, so the result is false.
 */
@get:JvmName("hasAccessToken")
val CacheEntry?.hasAccessToken: Boolean
    get() = !this?.accessToken.isNullOrEmpty()

@get:JvmName("hasRefreshToken")
val CacheEntry?.hasRefreshToken: Boolean
    get() = !this?.refreshToken.isNullOrEmpty()

fun fromCredential(
    credential: Credential?,
    accountId: Long,
    awsResourceSource: RequestSource?
): CacheEntry? {
    // A null credential gives a null entry.
    return credential?.let {
        // Prefer resource from resource source if available
        val resource = awsResourceSource?.protocol ?: credential.resourceUrl
        CacheEntry(
            accountId = accountId,
            providerId = credential.providerId,
            accessToken = credential.accessToken,
            refreshToken = credential.refreshToken,
            expirationTime = credential.expiration,
            authState = credential.authState,
            resource = resource
        )
    }
}
