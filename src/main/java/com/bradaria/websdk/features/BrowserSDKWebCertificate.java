/*
 * Holds the details of the certificate of the page loaded in a WebView. initCert uses
 * BrowserSDKWebViewCertUtility to copy the host, issuer and subject names, serial number,
 * signature algorithm, validity period and version. It also stores a level computed from the
 * SslError and BrowserSDKCertLevelCache. resetCert returns every field to an empty string and the
 * level to 0. The constructor calls resetCert, so getters return empty strings rather than null
 * until initCert succeeds. When initCert finds no WebView or no certificate it changes nothing,
 * leaving earlier values in place.
 */
package com.bradaria.websdk.features;

import android.net.http.SslError;
import android.webkit.WebView;

import com.bradaria.websdk.BrowserSDKCertLevelCache;
import com.bradaria.websdk.Mockable;
import com.bradaria.websdk.utility.BrowserSDKWebViewCertUtility;

import app.util2.UrlUtils;

import annotations.Nullable;

import app.ComponentMarker;

@ComponentMarker
@Mockable
public class BrowserSDKWebCertificate implements IWebCertificate {
    @Nullable
    private String certHost;
    @Nullable
    private String certIssuedByCName;
    @Nullable
    private String certIssuedByOName;
    @Nullable
    private String certIssuedByUName;
    @Nullable
    private String certIssuedToCName;
    @Nullable
    private String certIssuedToOName;
    @Nullable
    private String certIssuedToUName;
    /**
     * Level from BrowserSDKWebViewCertUtility.getCertLevel; it is 0 after a reset.
     */
    private int certLevel;
    @Nullable
    private String certSerialNumber;
    @Nullable
    private String certSignatureAlgorithm;
    @Nullable
    private String certValidityPeriod;
    @Nullable
    private String certVersion;

    public BrowserSDKWebCertificate() {
        // resetCert is final, so this constructor call cannot reach a subclass override before
        // that subclass is initialised.
        resetCert();
    }

    @Override
    @Nullable
    public String getCertHost() {
        return certHost;
    }

    @Override
    @Nullable
    public String getCertIssuedByCName() {
        return certIssuedByCName;
    }

    @Override
    @Nullable
    public String getCertIssuedByOName() {
        return certIssuedByOName;
    }

    @Override
    @Nullable
    public String getCertIssuedByUName() {
        return certIssuedByUName;
    }

    @Override
    @Nullable
    public String getCertIssuedToCName() {
        return certIssuedToCName;
    }

    @Override
    @Nullable
    public String getCertIssuedToOName() {
        return certIssuedToOName;
    }

    @Override
    @Nullable
    public String getCertIssuedToUName() {
        return certIssuedToUName;
    }

    @Override
    public int getCertLevel() {
        return certLevel;
    }

    @Override
    @Nullable
    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    @Override
    @Nullable
    public String getCertSignatureAlgorithm() {
        return certSignatureAlgorithm;
    }

    @Override
    @Nullable
    public String getCertValidityPeriod() {
        return certValidityPeriod;
    }

    @Override
    @Nullable
    public String getCertVersion() {
        return certVersion;
    }

    @Override
    public void initCert(@Nullable WebView webView, @Nullable SslError sslError) {
        // Requires both a WebView and its certificate; otherwise every field keeps its current
        // value, which right after construction or a reset is the empty string or 0.
        if (!(webView == null || webView.getCertificate() == null)) {
            // The host comes from the WebView's current URL via UrlUtils.getHost2, not from the
            // certificate itself.
            certHost = UrlUtils.getHost2(webView.getUrl());
            BrowserSDKWebViewCertUtility bSDKWebViewCertUtility = BrowserSDKWebViewCertUtility.INSTANCE;
            certIssuedToCName = bSDKWebViewCertUtility.getCertIssuedToCName(webView);
            certIssuedToOName = bSDKWebViewCertUtility.getCertIssueToOName(webView);
            certIssuedToUName = bSDKWebViewCertUtility.getCertIssueToUName(webView);
            certIssuedByCName = bSDKWebViewCertUtility.getCertIssuedByCName(webView);
            certIssuedByOName = bSDKWebViewCertUtility.getCertIssuedByOName(webView);
            certIssuedByUName = bSDKWebViewCertUtility.getCertIssuedByUName(webView);
            certSignatureAlgorithm = bSDKWebViewCertUtility.getSSLCertSigAlgorithm(webView);
            certSerialNumber = bSDKWebViewCertUtility.getCertSerialNumber(webView);
            certValidityPeriod = bSDKWebViewCertUtility.getCertPeriod(webView);
            // This is the only field that uses sslError; the level also consults the shared
            // BrowserSDKCertLevelCache instance.
            certLevel = bSDKWebViewCertUtility.getCertLevel(webView, sslError, BrowserSDKCertLevelCache.INSTANCE);
            certVersion = bSDKWebViewCertUtility.getCertVersion(webView);
        }
    }

    @Override
    public final void resetCert() {
        // Uses empty strings, not null, so getters read after a reset return non-null values even
        // though they are annotated @Nullable.
        certHost = "";
        certIssuedByCName = "";
        certIssuedByOName = "";
        certIssuedByUName = "";
        certIssuedToCName = "";
        certIssuedToOName = "";
        certIssuedToUName = "";
        certSignatureAlgorithm = "";
        certSerialNumber = "";
        certValidityPeriod = "";
        certLevel = 0;
        certVersion = "";
    }
}
