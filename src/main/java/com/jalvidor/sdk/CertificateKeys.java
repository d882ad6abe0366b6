package com.jalvidor.sdk;

import annotations.NonNull2;

/**
 * Key names looked up in the certificate payload. The three ALT_KEY constants share their values
 * with SMIME_ENCRYPTION_CERTIFICATE_KEY, SMIME_SIGNING_CERTIFICATE_KEY and
 * SMIME_SIGNING_ISSUER_TOKEN_KEY, so either name reaches the same entry. Changing one without its
 * twin would make the two names point to different entries.
 */
final public class CertificateKeys {

    /**
     * Key for the signing certificate.
     */
    @NonNull2
    public static final String SIGNING_CERTIFICATE_KEY = "SigningCertificate";

    /**
     * Key for the S/MIME signing certificate.
     */
    @NonNull2
    public static final String SMIME_SIGNING_CERTIFICATE_KEY = "SmimeSigningCertificate";

    /**
     * Key for the issuer token of the S/MIME signing certificate.
     */
    @NonNull2
    public static final String SMIME_SIGNING_ISSUER_TOKEN_KEY = "SmimeSigningCertificateIssuerToken";

    /**
     * Key for the encryption certificate.
     */
    @NonNull2
    public static final String ENCRYPTION_CERTIFICATE_KEY = "EncryptionCertificate";

    /**
     * Key for the S/MIME encryption certificate.
     */
    @NonNull2
    public static final String SMIME_ENCRYPTION_CERTIFICATE_KEY = "SmimeEncryptionCertificate";

    /**
     * Key for the issuer token of the S/MIME encryption certificate.
     */
    @NonNull2
    public static final String SMIME_ENCRYPTION_ISSUER_TOKEN_KEY = "SmimeEncryptionCertificateIssuerToken";

    /**
     * Alternate name for the S/MIME encryption certificate key; same value.
     */
    @NonNull2
    public static final String SMIME_ENCRYPTION_CERTIFICATE_ALT_KEY = "SmimeEncryptionCertificate";

    /**
     * Key for the records of old encryption certificates.
     */
    @NonNull2
    public static final String SMIME_OLD_ENCRYPTION_CERTIFICATES_KEY = "SmimeOldEncryptionCertificates";

    /**
     * Alternate name for the S/MIME signing certificate key; same value.
     */
    @NonNull2
    public static final String SMIME_SIGNING_CERTIFICATE_ALT_KEY = "SmimeSigningCertificate";

    /**
     * Alternate name for the S/MIME signing issuer token key; same value.
     */
    @NonNull2
    public static final String SMIME_SIGNING_ISSUER_TOKEN_ALT_KEY = "SmimeSigningCertificateIssuerToken";

}
