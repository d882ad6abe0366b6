/*
 * Builds CertificateVerifierHolder objects for Dagger. Each get() pulls an
 * X509CertificateVerifierFactory from the stored provider and passes it to newInstance, which
 * constructs a new holder every time.
 */
package app.trust;

import com.jalvidor.certificate.X509CertificateVerifierFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CertificateVerifierHolderFactory implements Factory<CertificateVerifierHolder> {
    /**
     * Read once per get() call, not at construction.
     */
    public final Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

    @Override
    public CertificateVerifierHolder get() {
        return newInstance(this.x509CertificateVerifierFactoryProvider.get());
    }

    public CertificateVerifierHolderFactory(Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider) {
        this.x509CertificateVerifierFactoryProvider = x509CertificateVerifierFactoryProvider;
    }

    /**
     * Equivalent to calling the constructor; it only wraps it.
     */
    public static CertificateVerifierHolderFactory create(Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider) {
        return new CertificateVerifierHolderFactory(x509CertificateVerifierFactoryProvider);
    }

    public static CertificateVerifierHolder newInstance(X509CertificateVerifierFactory x509CertificateVerifierFactory) {
        return new CertificateVerifierHolder(x509CertificateVerifierFactory);
    }
}
