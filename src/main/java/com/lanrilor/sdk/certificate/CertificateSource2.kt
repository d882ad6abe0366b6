/*
 * Pairs an alias with a certificate source, which is either a single X509Certificate or a whole
 * KeyStore.
 */
package com.lanrilor.sdk.certificate

import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * @suppress
 */
sealed class CertificateSource2(val alias: String) {

    class X509CertificateSource(alias: String, val certificate: X509Certificate) : CertificateSource2(alias)

    class KeyStoreSource(alias: String, val keyStore: KeyStore) : CertificateSource2(alias)
}
