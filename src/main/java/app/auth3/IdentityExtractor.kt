package app.auth3

import android.util.Base64
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2
import app.prefs.LinkPatterns
import org.json.JSONException
import org.json.JSONObject

/**
 * Extracts user identity (email) from MSAL authentication results.
 *
 * Identity can come from the JWT id_token claims or from MSAL's userId;
 * only values that match the email pattern are accepted.
 */
object IdentityExtractor {

    /**
     * Extracts email identity from a JWT id_token.
     *
     * @param idToken JWT id_token string from MSAL authentication result
     * @return email address if found, null otherwise
     */
    fun extractIdentity(idToken: String?): String? {
        if (idToken.isNullOrBlank()) {
            Logger2.debug(IdentityLog.logTag, "id_token is null or blank")
            return null
        }
        // Any failure while decoding, such as bad Base64 or invalid JSON, is caught here. Only its
        // message is logged, and the result is null.
        return try {
            val payload = decodeJwt(idToken) ?: return null
            findEmailClaim(payload)
        } catch (e: Exception) {
            Logger2.warn(
                IdentityLog.logTag,
                "Failed to extract identity from id_token: ${e.message}"
            )
            null
        }
    }

    fun normalizeUserId(userId: String?): String? {
        val trimmed = userId?.trim()
        return if (!trimmed.isNullOrBlank() && LinkPatterns.EMAIL_PATTERN.matcher(trimmed).matches()) {
            trimmed
        } else {
            Logger2.debug(
                IdentityLog.logTag,
                "MSAL userId is either not an email address or null/blank"
            )
            null
        }
    }

    /**
     * Decodes the payload section of a JWT token.
     *
     * @param jwt The JWT token string
     * @return Decoded JSON object with claims, or null if the token does not have three parts
     */
    @VisibleForTesting
    @Throws(JSONException::class)
    fun decodeJwt(jwt: String): JSONObject? {
        val parts = jwt.split(".")
        // A JWT has header, payload and signature parts. "a.b" gives 2 parts and null.
        if (parts.size != 3) {
            Logger2.warn(
                IdentityLog.logTag,
                "Malformed JWT: expected 3 parts, got ${parts.size}"
            )
            return null
        }

        // Payload is the second part (index 1)
        val payloadBase64 = parts[1]
        // JWT segments use the URL-safe Base64 alphabet with the '=' padding stripped, so these
        // flags must match.
        val payloadBytes = Base64.decode(payloadBase64, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val payloadJson = String(payloadBytes, Charsets.UTF_8)

        return JSONObject(payloadJson)
    }

    // Helper: tries email -> preferred_username -> upn -> unique_name
    @VisibleForTesting
    fun findEmailClaim(payload: JSONObject): String? {
        for (claim in identityClaims) {
            // A missing claim becomes "" and is skipped. The first claim that matches the pattern
            // wins, even if a later one also matches.
            val value = payload.optString(claim, "").trim()
            // Accept the claim only if it is not blank and matches the email pattern.
            if (value.isNotBlank() && LinkPatterns.EMAIL_PATTERN.matcher(value).matches()) {
                Logger2.debug(IdentityLog.logTag, "Found email identity in claim: $claim")

                return value
            }
        }

        Logger2.debug(
            IdentityLog.logTag,
            "No email identity claims found in id_token payload"
        )

        return null
    }

    // Claim priority: email, then preferred_username, upn and unique_name
    @VisibleForTesting
    val identityClaims = listOf("email", "preferred_username", "upn", "unique_name")
}
