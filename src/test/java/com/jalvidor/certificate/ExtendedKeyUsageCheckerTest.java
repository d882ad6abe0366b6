/*
 * Builds self-signed certificates with chosen extended key usages and checks the two purpose
 * tests. Mail demands the email-protection usage itself, while a server certificate also passes
 * with the any-usage value or with no usages at all. A refusal comes as a
 * CertPathValidatorException rather than a false result.
 */
package com.jalvidor.certificate;

import static org.junit.Assert.assertTrue;

import java.security.cert.CertPathValidatorException;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.spongycastle.asn1.x509.KeyPurposeId;

import testing.SelfSignedCertificates;

/** Which certificates may sign or encrypt mail (S/MIME) and which may identify a TLS server. */
public class ExtendedKeyUsageCheckerTest {

    /**
     * Only the usages vary between certificates; the subject is always the same.
     */
    private static X509Certificate cert(KeyPurposeId... usages) throws Exception {
        return SelfSignedCertificates.create("CN=user@example.com", new String[0], usages);
    }

    @Test
    public void mailNeedsAnExplicitEmailProtectionUsage() throws Exception {
        // Other usages next to email protection don't stop it passing.
        assertTrue(ExtendedKeyUsageChecker.INSTANCE.hasEmailProtectionUsage(
                cert(KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection)));
    }

    @Test(expected = CertPathValidatorException.class)
    public void anyUsageIsNotEnoughForMail() throws Exception {
        ExtendedKeyUsageChecker.INSTANCE.hasEmailProtectionUsage(cert(KeyPurposeId.anyExtendedKeyUsage));
    }

    @Test(expected = CertPathValidatorException.class)
    public void aMailCertificateWithoutUsagesIsRefused() throws Exception {
        // Casting null to the array type makes it the varargs array itself rather than one null
        // element, so the certificate carries no usages.
        ExtendedKeyUsageChecker.INSTANCE.hasEmailProtectionUsage(cert((KeyPurposeId[]) null));
    }

    @Test
    public void serversAcceptTheirOwnAnyOrNoUsage() throws Exception {
        assertTrue(ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert(KeyPurposeId.id_kp_serverAuth)));
        assertTrue(ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert(KeyPurposeId.anyExtendedKeyUsage)));
        assertTrue(ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert((KeyPurposeId[]) null)));
    }

    @Test(expected = CertPathValidatorException.class)
    public void aServerCertificateForAnotherPurposeIsRefused() throws Exception {
        ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert(KeyPurposeId.id_kp_emailProtection));
    }
}
