/*
 * Contract for reading certificate details of a WebView page. It exposes getters for issuer and
 * subject names, serial number, signature algorithm, validity period, version, host and an integer
 * level. initCert fills these from a WebView and an optional SslError, and resetCert clears them.
 */
package com.bradaria.websdk.features;

import android.net.http.SslError;
import android.webkit.WebView;

import annotations.Nullable;

public interface IWebCertificate {

    @Nullable
    String getCertHost();

    @Nullable
    String getCertIssuedByCName();

    @Nullable
    String getCertIssuedByOName();

    @Nullable
    String getCertIssuedByUName();

    @Nullable
    String getCertIssuedToCName();

    @Nullable
    String getCertIssuedToOName();

    @Nullable
    String getCertIssuedToUName();

    int getCertLevel();

    @Nullable
    String getCertSerialNumber();

    @Nullable
    String getCertSignatureAlgorithm();

    @Nullable
    String getCertValidityPeriod();

    @Nullable
    String getCertVersion();

    void initCert(@Nullable WebView webview, @Nullable SslError sslError);

    void resetCert();
}
