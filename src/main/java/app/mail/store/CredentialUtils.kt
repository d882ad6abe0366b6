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
