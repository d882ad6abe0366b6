package app.mail.store

import com.jalvidor.emailcommon.provider.Credential

fun Credential.updateCredentialFields(
    accessToken: String?,
    refreshToken: String?,
    idToken: String?,
    expiresAt: Long,
    authority: String?
): Boolean {
    this.accessToken = accessToken
    this.refreshToken = refreshToken
    // Compared before the assignment below. Only an idToken change makes this return true.
    val needsSave = this.idToken != idToken
    this.idToken = idToken
    this.expiration = expiresAt
    this.authority = authority
    return needsSave
}

/** The console's derived-credentials switch of an account. */
object CredentialUtils {

    /**
     * Whether the console turned derived credentials on for the account whose server
     * configuration (its console profile, AccountManager2.getServerConfig) is given: the profile's
     * PolicyDerivedCredentials value (AccountProfileBundle.getDerivedCredentials), nonzero for on.
     * No profile, or another kind of configuration, counts as off.
     */
    @JvmStatic
    fun isDerivedCredentialsEnabled(serverConfig: account.policy.ServerConfig?): Boolean =
        (serverConfig as? com.jalvidor.model.AccountSettings)?.policyDerivedCredentials?.let { it != 0 } ?: false
}
