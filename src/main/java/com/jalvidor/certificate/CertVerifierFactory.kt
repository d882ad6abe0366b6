package com.jalvidor.certificate

import com.jalvidor.common.logging.LogTags

/**
 * Holds the log tag used by the certificate verifiers.
 */
object CertVerifierFactory {

    /**
     * Shared tag used in warnings from X509ServerCertificateVerifier.
     */
    val logTag = LogTags.prefixTag("CertVerFactry")
}
