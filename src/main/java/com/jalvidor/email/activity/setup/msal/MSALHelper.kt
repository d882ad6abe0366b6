package com.jalvidor.email.activity.setup.msal

import android.app.Activity
import android.content.Context
import auth.token.TokenResult
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.activity.setup.OauthResult
import consent.CoreScopes
import java.io.IOException

/**
 * The mail sign-in's MSAL questions (AuthIntentFactory, AuthenticationCache, CombinedSettingsActivity,
 * AbstractAccountSetupFragment). Nothing in the tree states which mail accounts sign in through MSAL or
 * need conditional access (the tree's MSAL client, app.auth.config, serves the device registration):
 * each question answers no, the branch of accounts without it (the OAuth sign-in). The token's scopes
 * are the Graph ones (consent.CoreScopes).
 */
open class MSALHelper {

    /**
     * Told when an MSAL sign-in finishes, with its result and the account's address (the member
     * AbstractAccountSetupFragment implements; nothing calls it through this type).
     */
    interface AuthCompleteListener {
        fun onMsalResult(result: OauthResult, emailAddress: String)
    }

    /**
     * The MSAL sign-in of the mail account (MSALViewModel): this tree holds no MSAL client for the mail
     * sign-in (the outside sign-in service), so the sign-in fails at once: the listener gets the
     * failed result (-2), as MSALViewModel reads an authentication failure.
     */
    open fun authenticate(activity: Activity, emailAddress: String, listener: AuthCompleteListener) {
        listener.onMsalResult(OauthResult(-2), emailAddress)
    }

    /**
     * The silent refresh of the MSAL token (AuthenticationCache.refreshMsalEntry): this tree holds no
     * MSAL client for the mail sign-in, so no token is obtained; the refresh fails as a transient
     * failure (IOException), which keeps the stored tokens (a null result would wipe them).
     */
    @Throws(IOException::class)
    open fun acquireTokenSilently(context: Context): TokenResult =
        throw IOException("No MSAL client for the mail sign-in")

    /** Whether the address's sign-in needs conditional access: stated nowhere, so no. */
    open fun isIxraRiaRequired(emailAddress: String?): Boolean = false

    companion object {
        @JvmField
        val DEFAULT = MSALHelper()

        val logTag: String = LogTags.prefixTag("MSALHelper")

        /** The mail token's scopes: the Graph ones (the same lists CoreScopes.graphScope() joins). */
        val scopes: List<String> = (CoreScopes.coreScopes() + CoreScopes.requiredScopes()).toList()

        /** Whether the account signs in through MSAL: stated nowhere, so no. */
        fun isMsalAccount(emailAddress: String?): Boolean = false

        /** Whether a new sign-in of the address goes through MSAL: stated nowhere, so no. */
        fun shouldUseMsal(emailAddress: String?): Boolean = false
    }
}
