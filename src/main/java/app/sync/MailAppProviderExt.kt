package app.sync

import android.content.ContentUris
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider

/** Enabled managed accounts that are not secondary. */
val MailAppProvider.primaryAccounts
    get() = this.managedAccounts.filter { it.isManaged && !it.isSecondary }

/** Extracts the ids of the primary accounts. */
val MailAppProvider.managedAccountIds
    get() = this.primaryAccounts.map { ContentUris.parseId(it.uri) }

/** Finds the primary [Account] with the given email, ignoring case. */
fun MailAppProvider.findAccountByEmail(email: String?): Account? {
    // Null or empty email never matches. hasAccountNamed relies on this to accept null.
    if (email.isNullOrEmpty()) {
        return null
    }
    // Case-insensitive. If two primary accounts share an address, the first one listed is
    // returned.
    return this.primaryAccounts.find { it.emailAddress.equals(email, true) }
}

/**
 * True, if there is at least one primary account, i.e. one that is
 * enabled
 * not secondary
 */
fun MailAppProvider.hasPrimaryAccounts(): Boolean = primaryAccounts.isNotEmpty()

/**
 * Returns all enabled secondary managed accounts.
 */
val MailAppProvider.secondaryAccounts
    get() = this.managedAccounts.filter { it.isManaged && it.isSecondary }

/**
 * Returns the email addresses of all accounts that are not enabled.
 */
 val MailAppProvider.unmanagedAccountEmails
    get() = this.allAccounts.filterNot { it.isManaged }.map { it.emailAddress }

/** True, if there is at least one managed account in the user's set. */
@get:JvmName("hasManagedAccounts")
val MailAppProvider.hasManagedAccounts get() = this.managedAccounts.isNotEmpty()

/** True, if there is at least one primary account with the following email. */
fun MailAppProvider.hasAccountWithEmail(email: String) =
        primaryAccounts.any { it.emailAddress.equals(email, true) }

/** True, if there is at least one primary account with the given email. */
fun MailAppProvider.hasAccountNamed(name: String?) = findAccountByEmail(name) != null
