package app.auth3

import com.jalvidor.emailcommon.provider.Account

/**
 * The kind is 1 only for AuthForSetup; every other subclass uses 2. TimedAuth defaults to enabled,
 * while the other subclasses default to disabled.
 */
sealed class AuthSetup(
    val kind: Int,
    val enabled: Boolean = false,
    val limit: Int? = null,
) {

    class TimedAuth(
        val expiryMillis: Long,
        enabled: Boolean = true,
        limit: Int? = null
    ) : AuthSetup(2, enabled, limit)

    class TokenAuth(
        val token: String?,
        enabled: Boolean = false
    ) : AuthSetup(2, enabled)

    data class AuthForSetup(
        val account: Account,
        val resourceUrl: String?,
        val oAuthBaseUrl: String?
    ) : AuthSetup(1)

    open class AccountAuth(
        val account: Account?,
        val resourceUrl: String? = null
    ) : AuthSetup(2)

    /**
     * The auth of an account whose calendar event could not be synced: resolved as that account's
     * own auth (an AccountAuth); without OAuth or MSAL, AuthIntentFactory sends the user to the
     * account's incoming settings.
     */
    class CalendarEvent(
        account: Account?,
        resourceUrl: String? = null
    ) : AccountAuth(account, resourceUrl)

}
