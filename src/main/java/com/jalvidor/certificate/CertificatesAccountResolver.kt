package com.jalvidor.certificate

import android.content.Context
import smime.CertificateInfo
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import app.logging11.LogRedactor
import app.logging11.Logger2
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale
import v.l1_2

/**
 * Facilitates retrieving the account ID for certificates based on the email address
 */
class CertificatesAccountResolver(val context: Context) {
    private val logTag = LogTags.prefixTag("CertsAcctResvr")

    /**
     * Retrieve unique email addresses for all certificates
     */
    fun getEmailAddressesFromCerts(certificates: List<X509Certificate>): List<String> {
        val emailAddresses = ArrayList<String>()
        for (certificate: X509Certificate in certificates) {
            // One certificate may carry several addresses, and the same address may appear in
            // several certificates.
            emailAddresses.addAll(CertificateInfo.getEmailAddressListFromCertificate(context, certificate))
        }
        // Duplicates are removed, keeping first-seen order.
        return emailAddresses.distinct()
    }

    /**
     * find out the corresponding account for this cert list, based on the email address of
     * certificates and configured account list. Right now, the account list only considers one
     * account per email address.
     *
     * @return account id - when resolved successfully, -1 when unable to resolve.
     */
    @l1_2
    fun resolveAccountId(certificates: List<X509Certificate>): Long {
        // email address collected from certificates list
        val emailAddressFromCerts = getEmailAddressesFromCerts(certificates)

        // configured account
        val configuredAccounts = Account.getAllAccounts(context)

        // With no accounts there is nothing to match, so -1 is returned before any lookup.
        if (configuredAccounts.isEmpty()) {
            Logger2.warn(logTag, "unable to resolve account Id from cert list, because configured account list empty ")
            return -1L
        }

        // A list of (email, id) pairs, not a map: accounts sharing an address are all kept, and
        // the lookup below returns the first in account-list order.
        val accountsMap = configuredAccounts
                .map { account ->
                    account.emailAddress to account.id
                }

        // use email address to search for account id.
        // Apply the best effort by performing a case insensitive check
        val accountId =
            accountsMap.find { emailAddressFromCerts.contains(it.first.lowercase(Locale.getDefault())) }?.second


        // -1 signals that no certificate address matched any account. Both address lists are
        // redacted before logging.
        return accountId ?: let {
            Logger2.warn(logTag, "unable to resolve account ID. No common email address found"
                    + "email address from certs ${LogRedactor.redactEmails(emailAddressFromCerts).joinToString()}"
                    + "email address of configured accts : ${configuredAccounts.joinToString{formatEmailAddress(it)}}")

            -1L
        }
    }

    companion object {
        /**
         * Redacted so raw account addresses never reach the log.
         */
        private fun formatEmailAddress(account: Account): CharSequence {
            return LogRedactor.redactEmailText(account.emailAddress)
        }
    }
}
