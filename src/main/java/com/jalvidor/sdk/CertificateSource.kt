package com.jalvidor.sdk

/**
 * Holds the list of Certificate sources
 */
enum class CertificateSource {

    // UEM source
    CERT_SOURCE_UEM,

    // PIV-D source
    CERT_SOURCE_PIVD,

    // PUREBRED source
    CERT_SOURCE_PUREBRED,

    // EG source
    CERT_SOURCE_EG
}
