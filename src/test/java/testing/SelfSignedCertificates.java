/*
 * Builds a test X.509 certificate from a fresh RSA key pair. The same name serves as subject and
 * issuer, with a fixed serial and validity window. Optional DNS alternative names and extended key
 * usages are added, and the certificate is signed with the pair's own private key.
 */
package testing;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** Self-signed certificates with chosen names and key usages, valid 2020 to 2100. */
public final class SelfSignedCertificates {

    /**
     * The private constructor blocks instances; callers use only the static create.
     */
    private SelfSignedCertificates() {
    }

    /**
     * @param subject the subject name, e.g. "CN=mail.example.com, O=Example"
     * @param dnsNames DNS subject alternative names (none when empty)
     * @param usages extended key usages (no extension when null)
     */
    public static X509Certificate create(String subject, String[] dnsNames, KeyPurposeId[] usages)
            throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A new key pair is made on each call, so two certificates with the same subject still
        // have different keys.
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name(subject);
        // Issuer equals subject and the serial is always 1, so two certificates for one name share
        // issuer and serial. The two instants are the window the class comment names.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(1577836800000L), new Date(4102444800000L), name, keys.getPublic());
        // An empty array adds no subjectAlternativeName extension at all, rather than an empty
        // one.
        if (dnsNames.length > 0) {
            GeneralName[] names = new GeneralName[dnsNames.length];
            for (int i = 0; i < dnsNames.length; i++) {
                names[i] = new GeneralName(GeneralName.dNSName, dnsNames[i]);
            }
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        }
        if (usages != null) {
            // The false argument marks both extensions as non-critical.
            builder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(usages));
        }
        // The certificate is signed with SHA256withRSA, and only the certificate is returned. The
        // key pair stays local to this call.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }
}
