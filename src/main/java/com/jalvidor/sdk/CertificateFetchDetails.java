package com.jalvidor.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Stores the details necessary to fetch a certificate from SDK.
 */
public class CertificateFetchDetails {
    /**
     * All three fields may be null. Only isComplete guards their use.
     */
    private String certificateAlias;

    private String certificateIssuer;

    private String certificateIssuerToken;

    /**
     * Leaves every field null, so isComplete returns false until all three setters have run with
     * non-empty values.
     */
    CertificateFetchDetails() {
    }

    public CertificateFetchDetails(@Nullable String certificateIssuer, @Nullable String certificateIssuerToken,
                                   @Nullable String certificateAlias) {
        this.certificateIssuer = certificateIssuer;
        this.certificateIssuerToken = certificateIssuerToken;
        this.certificateAlias = certificateAlias;
    }


    /**
     * The name of the entity that will issue the certificate.
     */
    @Nullable
    String getCertificateIssuer() {
        return certificateIssuer;
    }

    void setCertificateIssuer(@NonNull String certificateIssuer) {
        this.certificateIssuer = certificateIssuer;
    }

    /**
     * The details required to fetch the certificate from the issuer.
     */
    @Nullable
    String getCertificateIssuerToken() {
        return certificateIssuerToken;
    }

    void setCertificateIssuerToken(@NonNull String certificateIssuerToken) {
        this.certificateIssuerToken = certificateIssuerToken;
    }

    /**
     * The unique alias name by which the certificate would be identified amongst the stored certificates.
     */
    @Nullable
    String getCertificateAlias() {
        return certificateAlias;
    }

    void setCertificateAlias(@NonNull String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    /**
     * Checks whether all required fields are present.
     * @return true if everything is in place, false otherwise
     */
    boolean isComplete() {
        // Null and an empty string both count as missing. For example, an empty token with a set
        // alias and issuer still makes the details incomplete.
        return !TextUtils.isEmpty(certificateAlias)
                && !TextUtils.isEmpty(certificateIssuer)
                && !TextUtils.isEmpty(certificateIssuerToken);
    }
}
