package certificates;

import java.security.cert.X509Certificate;

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Transforms a certificate.
 */
public interface CertificateTransformer {
    /**
     *
     * @param cert The certificate to transform.
     * @return The transformed certificate, or <code>null</code>.
     */
    @Nullable
    X509Certificate transformCertificate(@NonNull2 X509Certificate cert);
}
