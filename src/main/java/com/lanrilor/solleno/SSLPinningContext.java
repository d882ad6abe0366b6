/*
 * Contract an implementer fills in: a non-null HMAC byte array, an optional ServerAddress2, a
 * non-null CertPinRepository, two failure callbacks taking a host and a possibly null
 * X509Certificate, and a boolean from showSSLWarning.
 */
package com.lanrilor.solleno;

import androidx.annotation.Keep;

import com.lanrilor.net.ServerAddress2;

import java.security.cert.X509Certificate;

import com.lanrilor.solleno.repository.CertPinRepository;

import annotation2.FailureReport;
import annotation2.NonNull2;
import annotation2.Nullable2;

@Keep
public interface SSLPinningContext {

    @NonNull2
    byte[] getAppHmac();

    @Nullable2
    ServerAddress2 getDeviceServiceUri();

    @NonNull2
    CertPinRepository getRepository();

    @FailureReport
    void onSSLPinningRequestFailure(@NonNull2 String host, @Nullable2 final X509Certificate x509Certificate);

    @FailureReport
    void onSSLPinningValidationFailure(@NonNull2 String host, @Nullable2 final X509Certificate x509Certificate);

    boolean showSSLWarning();
}
