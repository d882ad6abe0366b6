/*
 * A listener for pinning events: a reset, and per-host trust success or failure, each carrying the
 * checked certificate.
 */
package com.lanrilor.solleno;

import java.security.cert.X509Certificate;

/**
 * Callbacks reporting certificate pinning events.
 */
interface SSLPinningManagerCallbacks {
    void onPinningReset();

    void onCertificateTrusted(String hostName, X509Certificate cert);

    void onCertificateFailed(String hostName, X509Certificate cert);
}
