package app.mail.store

import android.content.ContentValues
import android.content.Context
import app.availability.CommonProtAPIAccount
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import source.AppType
import source.RequestSource

/**
 * Turns a stored mail account into the account the protocol APIs (EWS, Microsoft Graph) take: its
 * id and email address. The sync handlers of several versions call the one conversion under the
 * names below.
 */
object AccountSettingsResolver {

    /** The protocol account of [account]: its id and its email address. */
    @JvmStatic
    fun resolve(account: Account): CommonProtAPIAccount =
        CommonProtAPIAccount(account.id, account.emailAddress)

    @JvmStatic
    fun resolveSettings(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toProtAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonProtAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonProtAPIAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun resolveProtocolAccount(account: Account, context: Context): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun createApiAccount(account: Account, context: Context): CommonProtAPIAccount = resolve(account)

    /** The address the protocol account is made under. */
    @JvmStatic
    fun getEmailAddress(account: Account): String = resolve(account).email

    /**
     * The account's own token request (AuthenticationCache resolves a missing source with it): no
     * EWS type, so the tokens are those of the account's incoming host auth (AppType.isHybrid is
     * false), and no resource of its own, so the credential's stored resource is used
     * (CacheEntryKt.fromCredential).
     */
    @JvmStatic
    fun getRequestSource(account: Account, context: Context): RequestSource = RequestSource(null, null)

    /**
     * Writes the tokens into the credential of the account's incoming host auth (the row
     * AuthenticationCache.loadCredential reads for a non-hybrid source); answers whether it was
     * written.
     */
    @JvmStatic
    fun saveCredentials(account: Account, context: Context, providerId: String?, accessToken: String?,
                        refreshToken: String?, expiration: Long, authState: String?): Boolean =
        writeCredential(context, account, account.getIncomingAuth(context), providerId, accessToken,
            refreshToken, expiration, authState)

    /**
     * Writes the tokens into the credential of the account's hybrid EWS host auth for the source
     * (the host auth AuthenticationCache reads for a hybrid source; made from the incoming host
     * auth, as Account.getOrCreateHybridEwsAuth makes it, when none is stored); answers whether it
     * was written.
     */
    @JvmStatic
    fun saveHybridCredentials(account: Account, context: Context, providerId: String?, accessToken: String?,
                              refreshToken: String?, expiration: Long, authState: String?,
                              requestSource: RequestSource?): Boolean =
        writeCredential(context, account,
            account.getHostAuthForProtocol(context, AppType.typeOf(requestSource),
                AppType.protocolOf(requestSource), true, true),
            providerId, accessToken, refreshToken, expiration, authState)

    private fun writeCredential(context: Context, account: Account, hostAuth: HostAuth?, providerId: String?,
                                accessToken: String?, refreshToken: String?, expiration: Long,
                                authState: String?): Boolean {
        if (hostAuth == null || !hostAuth.isValid) {
            return false
        }
        val credential = hostAuth.getOrCreateCredential(context)
        credential.providerId = providerId
        credential.accessToken = accessToken
        credential.refreshToken = refreshToken
        credential.expiration = expiration
        credential.authState = authState
        if (hostAuth.isSaved) {
            // Saves the credential, stores its id in the host auth and updates the host auth row.
            account.saveHostAuth(context, hostAuth)
        } else {
            // A hybrid host auth made just now: its rows are inserted and the account points at it
            // (the column Account.toContentValues writes for hybridEwsAuthKey).
            credential.saveOrUpdate(context)
            hostAuth.credentialKey = credential.id
            hostAuth.save(context)
            account.hybridEwsAuthKey = hostAuth.id
            account.update(context, ContentValues().apply {
                put("hostAuthKeyRecvForHybridModernAuthEWS", hostAuth.id)
            })
        }
        return true
    }
}
