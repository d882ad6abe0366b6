package com.jalvidor.certificate

import com.lanrilor.revocationcheck.RevocationCheckResponse
import com.jalvidor.emailcommon.provider.Account
import app.di4.AppComponent
import app.logging11.Logger2
import account.policy.AccountManager2
import app.trust.TrustEvaluator
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import v.l1_2

/**
 * Verifies a TLS server certificate chain on top of SmimeCertificateVerifier, which receives the
 * first chain element as the certificate it checks. The trust mode comes from the MDM server
 * config for the account's email address, and it is 0 when there is no address or no config.
 * shouldCheckRevocation returns the trust evaluator's isExcluded result for that address.
 * checkRevocation sends the whole chain to the revocation manager, stores the response, and throws
 * CertificateException unless the response has no usage policy or has one that allows usage.
 */
open class X509ServerCertificateVerifier(
        chain: Array<X509Certificate>, mdmConfig: AccountManager2,
        accountId: Long
) : SmimeCertificateVerifier(chain[0], mdmConfig, accountId) {

    /**
     * checkRevocation sends this property, so reassigning it changes what is checked for
     * revocation but not the certificate held by the superclass.
     */
    var chain: Array<X509Certificate> = chain
    var revocationResponse: RevocationCheckResponse? = null


    @l1_2
    public override fun getTrustMode(): Int {
        var trustMode = 0
        // A null or blank address is logged and leaves the trust mode at 0.
        val emailAddress = Account.getEmailAddressById(context, accountId)
        if (emailAddress == null || emailAddress.isBlank()) {
            Logger2.warn(CertVerifierFactory.logTag, "Unable to find email address for the given accountId $accountId")
        } else {
            val config = mdmConfig.getServerConfig(emailAddress)
            if (config != null) {
                trustMode = config.getSyncType()
            }
        }
        return trustMode
    }

    @l1_2
    override fun shouldCheckRevocation(): Boolean {
        val emailAddress = Account.getEmailAddressById(AppComponent.get().appContext(), accountId)
        return if (emailAddress != null) {
            trustEvaluator.isExcluded(emailAddress)
        } else {
            false
        }
    }

    /**
     * For TLS - require the server authentication ExtendedKeyUsage (
     * id-kp 1 as defined in RFC 5280)
     */
    @v.i_2
    override fun applyTrustPolicy(verificationResult: VerificationResult) {
        // This throws CertPathValidatorException when the certificate has an extended key usage
        // without server authentication or anyExtendedKeyUsage; a certificate with no extended key
        // usage passes, and the Boolean result is discarded.
        ExtendedKeyUsageChecker.hasServerAuthUsage(certificate)
    }

    override fun checkRevocation(result: VerificationResult) {
        // Throws ClassCastException if the evaluator is not a TrustEvaluator.
        val trustEvaluator = trustEvaluator as TrustEvaluator
        revocationResponse = trustEvaluator.getRevocationCheckManager2()
            .checkRevocation(1, chain)
        // A null response yields a null policy too, so a missing response is accepted in the same
        // way as a response without a policy.
        val policy = revocationResponse?.certUsagePolicy
        // Returns normally when there is no policy, or when it allows usage. Every other case throws.
        if (policy != null) {
            if (policy.isAllowUsage) {
                return
            }
        } else {
            return
        }
        throw CertificateException("TLS server certificate is not trusted with the revocation check result $revocationResponse")
    }
}
