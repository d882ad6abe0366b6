/*
 * Identifies an S/MIME certificate by account and alias; data-class equality compares both.
 */
package smime.certificates

import com.jalvidor.email.smime.CertificateAlias

data class SmimeCertIdentifier(
    val accountId:Long,
    val alias:CertificateAlias

)
