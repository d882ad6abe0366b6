package com.jalvidor.sdk;

import annotations.NonNull2;
import com.jalvidor.emailcommon.provider.Account;

/**
 * Supplies per-account client certificate data. Every method takes a non-null account and is
 * declared to return a non-null value.
 */
public interface AccountCertificateProvider {
    /**
     * Gets the certificate config for the given account
     *
     * @param account            account with the certificate
     * @param credentialLocation location of the credential
     * @return The CertificateConfig for the account
     */
    @NonNull2
    CertificateConfig getCertificateCredentials(@NonNull2 Account account, int credentialLocation);


    /**
     * Gets the alias of the certificate for the given account
     */
    @NonNull2
    String getCertificateAlias(@NonNull2 Account account);

    /**
     * Gets the source from which to fetch the client certificate.
     *
     * @param account account with the certificate
     * @return The certificate source.
     */
    @NonNull2
    CertificateSource getCertificateSource(@NonNull2 Account account);
}
