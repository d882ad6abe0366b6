package smime

import account.policy.hasAccountFlag
import android.content.ContentUris
import app.di4.AppComponent
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.unified.providers.MailAppProvider

/**
 * Combines the flagged addresses of the account flags provider with the addresses found in the
 * certificate, looks each one up as a local account and hands the matches back as a list of
 * Pairs where:
 *
 * * first -> accountId
 * * second -> accountEmailAddress.
 */
fun accountsForCertEmails(certEmailAddresses: List<String>): List<Pair<Long, String>> {

    // get a list of all the account email addresses found in the certificate. There may be some
    // that may not correspond to a local account.
    val musterEmails = certEmailAddresses.map { CaseInsensitiveString(it) }

    val appComponent = AppComponent.getObjectGraph()
    // Flagged addresses come first, followed by the certificate's. Duplicates are kept, so one
    // account can appear twice.
    val musterAddresses = appComponent.mdmConfig.accounts.entries
        // just get all those entries that match the account flag types, otherwise there is no point
        // in checking them
        .filter { it.value.hasAccountFlag() }
        .map { it.key } + musterEmails

    return musterAddresses
        // we have to use the mail app provider to map an email address to an account id
        .map { it.toString() }
        .mapNotNull { emailAddress ->

            val account = MailAppProvider.getAccountByEmail(emailAddress)
            // Addresses with no local account or no account URI are dropped.
            val accountUri = account?.uri ?: return@mapNotNull null

            // The id is the numeric last path segment of the account URI.
            ContentUris.parseId(accountUri) to emailAddress
        }
}

fun isAliasForAccounts(alias: CertificateAlias, accountToEmailAddress: List<Pair<Long, String>>): Boolean {

    val certificateManager = AppComponent.getObjectGraph().certificateManager
    // Only the account ids are checked; the address half of each pair plays no part here.
    val accounts = accountToEmailAddress.map { it.first }
    return certificateManager.isUserCertAvailableForAccounts(alias, accounts)
}
