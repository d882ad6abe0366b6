package account.policy

import app.di4.AppComponent
import com.jalvidor.emailcommon.provider.Account
import java.security.cert.X509Certificate
import v.l1_2

/**
 * Settings for the email addresses of all known accounts.
 */
fun getAccountAddresses(): SyncSettings? =
    AppComponent.get().accountManager.run {
        // Uses each account key's original value, so one lookup covers every known account.
        val addressList = accounts.map {
            it.key.original
        }
        findSettings(addressList)
    }

/**
 * Given a particular certificate, what are the settings associated with it?
 */
fun getCertificateSettings(x509Certificate: X509Certificate): SyncSettings? =
    AppComponent.get().certificateAccountResolver.findAccountsByCertificate(x509Certificate)

/**
 * Get settings for a particular set of email addresses
 */
fun getSettingsForEmails(emailAddress: List<String>): SyncSettings? =
    AppComponent.get().accountManager.findSettings(emailAddress)

/**
 * Get the settings for an account.
 */
@l1_2
fun Long.getSettingsForAccount(): SyncSettings? =
    Account.getEmailAddress(AppComponent.get().context, this)?.let {
        // When the account has no email address, this returns null without any settings lookup.
        getSettingsForEmails(listOf(it))
    }
