/*
 * Builds the HTTP Basic Authorization header from a host auth's login and decrypted password,
 * choosing the byte charset by an account setting. That setting is read from a stored preference
 * when one exists; otherwise it depends on whether a matching server config has encryption
 * enabled.
 */
package exchange.sync

import android.content.Context
import android.util.Base64
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.emailcommon.provider.HostAuth

/**
 * Build the Authorization header value for basic authorization.
 */
fun buildBasicAuthHeader(context: Context,
            hostAuth: HostAuth,
            emailAddress: String,
            logTag: String = ""
        ): String {
    val hostAuthPassword = hostAuth.getHostAuthPassword()
    val password: String? = if (hostAuthPassword != null) {
        hostAuthPassword.decryptedPassword
    } else {
        Logger2.debug(logTag, "HA password null")
        null
    }
    // A missing password leaves an empty secret, so login u is encoded as u: alone.
    val result = "${hostAuth.login}:${password ?: ""}"
    // When the setting is on, the credentials are encoded as ISO-8859-1 bytes, otherwise as UTF-8;
    // NO_WRAP keeps the header value on one line.
    return if (isNewAuthEncodingEnabledForAccount(context, logTag, emailAddress)) {
        "Basic ${Base64.encodeToString(result.toByteArray(Charsets.ISO_8859_1), Base64.NO_WRAP)}"
    } else {
        "Basic ${Base64.encodeToString(result.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)}"
    }
}

@JvmOverloads
fun isNewAuthEncodingEnabledForAccount(context: Context, logTag: String, emailAddress: String? = null): Boolean {
    return with(EmailPreferences.getInstance(context)) {
       if(hasNewAuthEncoding()) {
           getBoolean("enable_new_auth_encoding", false)
       } else {
           val accountManager2 = AppComponent.getGraph().getAccountManager()
           val accounts = if (emailAddress == null) {
               accountManager2.getServerConfigs()!!.values
           } else {
               val serverConfig = accountManager2.getServerConfig(emailAddress)
               if (serverConfig == null) {
                   Logger2.error(logTag, "Account setting not found")
                   // This returns from the whole function out of the inline with block, so an
                   // unknown address answers false.
                   return false
               }
               // Wrapping the single config in a collection lets the same any check serve both
               // branches; an empty collection gives false.
               mapOf(CaseInsensitiveString(emailAddress) to serverConfig).values
           }
           accounts.any {
               it.isEncryptEnabled
           }
       }
    }
}
