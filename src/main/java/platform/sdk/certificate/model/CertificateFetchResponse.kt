package platform.sdk.certificate.model

import java.security.KeyStore

/**
 * The certificate a fetch obtained: the identifier it was asked for and the key store that holds it
 * (DerivedCredentialsCertificateFetcher hands one to a successful CertificateFetchResult).
 */
open class CertificateFetchResponse(
    val certificateIdentifier: String,
    val keyStore: KeyStore
)
