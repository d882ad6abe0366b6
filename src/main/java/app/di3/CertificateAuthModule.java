package app.di3;

import annotation2.NonNull2;
import app.logging.Logger2;
import cert.auth.CertificateAuthManager;
import cert.auth.CertificateValidator;
import cert.auth.CertValidatorImpl;

import dagger.Provides;

/**
 * Provides Certificate authentication.
 */
@dagger.Module
public class CertificateAuthModule {

    /**
     * Unscoped, so each request gets a new CertificateAuthManager bound to the supplied logger.
     */
    @Provides
    public CertificateAuthManager provideCertAuthManager(@NonNull2 Logger2 logger) {
        return new CertificateAuthManager(logger);
    }

    /**
     * Also unscoped; each request builds a new CertValidatorImpl.
     */
    @Provides
    public CertificateValidator provideCertValidator(Logger2 logger) {
        return new CertValidatorImpl(logger);
    }
}
