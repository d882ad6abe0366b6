/*
 * Finds the sync settings for a certificate's owner by taking the list of email addresses out of
 * the X.509 certificate and passing that whole list to the account manager's settings lookup.
 */
package com.jalvidor.model

import android.content.Context
import account.policy.AccountManager2
import account.policy.SyncSettings
import smime.CertificateInfo
import java.security.cert.X509Certificate
import javax.inject.Inject

class CertificateAccountResolver @Inject constructor(
    val context: Context,
    val mdmConfig: AccountManager2
) {
    fun findAccountsByCertificate(x509Certificate: X509Certificate): SyncSettings? {
        val emailList = CertificateInfo.getEmailAddressListFromCertificate(context, x509Certificate)
        return mdmConfig.findSettings(emailList)
    }
}
